/*
 * Shows an agent's products in a pull-to-refresh, paged list with two tabs (on sale and taken
 * down) and two sort orders (sales count or distribution date), and lets the user move every
 * product of the current tab at once. Each tab, sort or refresh change resets the page to 1 and
 * calls getData. getData builds a query from the shared fields AgentID, Status, sort, orderby and
 * pageIndex, and fills or replaces the matching adapter when the reply arrives. onLoadFinish then
 * stops the list's refresh and load-more states, and turns load-more off once an empty or short
 * page comes back. In the taken-down tab a bulk-action bar appears after the first load and hides
 * itself after five seconds without scrolling; confirming the bulk action reloads the list on
 * success.
 */
package com.galbenia.easystore.ui.product.productnew.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.RefleshUIListener;
import com.galbenia.easystore.adapter.chen.ProductOnSaleAdapter2;
import com.galbenia.easystore.adapter.chen.ProductUnderCarriageAdapter2;
import com.galbenia.easystore.common.Common;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.product.AgentProductInfo;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.popupwindow.ProductManagePopupWindow;
import com.galbenia.easystore.ui.BaseFragment;
import com.galbenia.easystore.utils.ButtonUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;
import com.galbenia.easystore.utils.WindowUtil;
import com.tjerkw.slideexpandable.ActionSlideExpandableListView;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * Registered as its own click listener and XListView refresh/load-more listener; the annotated
 * view fields stay null until ViewUtils.inject runs in onCreateView.
 */
public class ProductManageFragment extends BaseFragment implements
		View.OnClickListener, XListView.IXListViewListener {
	@ViewInject(R.id.expand_xlist)
	private ActionSlideExpandableListView bgaListView;
	@ViewInject(R.id.ll_btn_grounding)
	private LinearLayout groundingLL;
	@ViewInject(R.id.iv_btn_grounding)
	private ImageView groundingIv;
	@ViewInject(R.id.tv_btn_grounding)
	private TextView groundingTv;
	@ViewInject(R.id.tv_button_onsale)
	private TextView onsaleTv;
	@ViewInject(R.id.tv_button_undercarriage)
	private TextView undercarriageTv;
	@ViewInject(R.id.iv_product_manage_by_what)
	private ImageView salesvolumeIv;
	@ViewInject(R.id.tv_product_manage_by_what)
	private TextView salesvolumeTv;
	@ViewInject(R.id.ll_button_by_salesvolume)
	private LinearLayout salesvolumeLl;

	/**
	 * Current tab; getData maps it to Status "1" or "2", and the reply handler picks the adapter
	 * by it.
	 */
	private OnSale_UnderCarriage mOnSale_UnderCarriage;
	private SaleSum_Time mSaleSum_Time;
	/**
	 * Next page to request: reset to 1 on any reload, and set to the returned page number plus one
	 * after each accepted reply.
	 */
	private int pageIndex;
	private ProductOnSaleAdapter2 mProductOnSaleAdapter;
	private ProductUnderCarriageAdapter2 mProductUnderCarriageAdapter;
	/**
	 * True from the start of getData until a reply is handled, so pull-to-refresh and load-more
	 * are ignored while a request is pending.
	 */
	private boolean isOnLoad;
	
	/**
	 * Query values shared by getData and its callback; Status and sort are rewritten from the two
	 * enums on every request, while orderby stays "desc".
	 */
	private String AgentID;
	private String Status;
	private String sort;
	private String orderby;
	
	@ViewInject(R.id.view_loading)
	private LinearLayout viewLoadingLl;
	@ViewInject(R.id.dark)
	private View darkView;
	/**
	 * Size of the sort button, measured in onResume and handed to the popup when it is first
	 * built.
	 */
	private int[] viewMeasureSize;
	private ProductManagePopupWindow popWindow;
	
	/**
	 * Runs the delayed first load and the bar-hiding timers on the looper of the thread that
	 * creates the fragment.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Set when the taken-down list is rebuilt with at least one product; the scroll listener only
	 * shows or hides the bar while it is true.
	 */
	private boolean groundingLLShow;
	/**
	 * Hide task scheduled after that first load; cancelled when the user starts a touch scroll, so
	 * the bar stays up.
	 */
	private Runnable groundingHide;

	public static ProductManageFragment newInstance(){
		ProductManageFragment fragment = new ProductManageFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product_manage_main,
				container, false);
		// Must run before any annotated field is used, since every later method reads those
		// fields.
		ViewUtils.inject(this,view);
		bgaListView.setDividerHeight(1);
		// Load-more starts enabled; onLoadFinish turns it off when the last page arrives, and each
		// reload turns it back on.
		bgaListView.setPullLoadEnable(true);
		return view;
	}

	private void initData() {
		// 设置“在售”文字颜色
		onsaleTv.setTextColor(getResources().getColor(R.color.red_deep_text));
		// 标记对象
		mSaleSum_Time = SaleSum_Time.BY_SALE_SUM;
		mOnSale_UnderCarriage = OnSale_UnderCarriage.ONSALE;
		pageIndex = 1;//分页
		// AgentID stays fixed for the fragment's life and goes into both the list query and the
		// bulk-status query.
		AgentID = JsonUtil.getUser(getActivity()).getSiteUnionUserID();
		Status = "1";
		sort = "SaleCount";
		orderby = "desc";
		
		groundingLL.setVisibility(View.GONE);
		// The bar stays hidden on the on-sale tab; lazyLoad posts the first fetch with a 500 ms
		// delay.
		lazyLoad();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onsaleTv.setOnClickListener(this);
		undercarriageTv.setOnClickListener(this);
		salesvolumeLl.setOnClickListener(this);
		groundingLL.setOnClickListener(this);
		bgaListView.setXListViewListener(this);
		// Keeps the bulk bar in the taken-down tab visible while the user drags the list, and
		// hides it 5 seconds after scrolling stops.
		bgaListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private Runnable runnable;
			
			public void runTimer() {
				// Cancelling the earlier task first leaves at most one pending hide from this
				// listener, so the 5-second wait restarts on each idle.
				removeTimer(runnable);
				runnable = new Runnable() {
					@Override
					public void run() {
						groundingLL.setVisibility(View.GONE);
					}
				};
				mHandler.postDelayed(runnable,5*1000);
			}
			
			private void removeTimer(Runnable runnable) {
				if (runnable != null) {
					mHandler.removeCallbacks(runnable);
				}
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(mOnSale_UnderCarriage == OnSale_UnderCarriage.UNDER_CARRIAGE
						&& groundingLLShow){
					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 空闲状态
						runTimer();
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 滚动状态
						groundingLL.setVisibility(View.VISIBLE);
						removeTimer(runnable);
						// The first-load hide task is cancelled too, or it could hide the bar in
						// the middle of a drag.
						removeTimer(groundingHide);
						break;
					default:
						break;
					}
				}
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		// initData runs last, so all listeners are in place before the first fetch can land.
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_btn_grounding:
			// ButtonUtil.isFastClick guards each button so that a repeated tap does not fire
			// twice.
			if(!ButtonUtil.isFastClick()){
				showDialog();
			}
			break;
		case R.id.tv_button_onsale:// 上架(在售)
			if(!ButtonUtil.isFastClick()){
				// 标记当前在售商品
				mOnSale_UnderCarriage = OnSale_UnderCarriage.ONSALE;
				// 设置上架和下架文字颜色
				onsaleTv.setTextColor(getResources().getColor(R.color.red_deep_text));
				undercarriageTv.setTextColor(getResources().getColor(R.color.grey_text));
				salesvolumeTv.setTextColor(getResources().getColor(R.color.grey_text));
				groundingLL.setVisibility(View.GONE);
				// Page 1 and a null adapter for both tabs make the reply build and set a fresh
				// adapter, instead of merging rows into the old tab's list.
				pageIndex = 1;
				bgaListView.setPullLoadEnable(true);
				// 请求数据
				mProductOnSaleAdapter = null;
				mProductUnderCarriageAdapter = null;
				getData(true);
			}
			break;
		case R.id.tv_button_undercarriage:// 下架
			if(!ButtonUtil.isFastClick()){
				// 标记当前下架商品
				mOnSale_UnderCarriage = OnSale_UnderCarriage.UNDER_CARRIAGE;
				// 设置上架和下架文字颜色
				onsaleTv.setTextColor(getResources().getColor(R.color.grey_text));
				undercarriageTv.setTextColor(getResources().getColor(R.color.red_deep_text));
				salesvolumeTv.setTextColor(getResources().getColor(R.color.grey_text));
				// 设置“全部上架”按钮
				groundingLL.setBackgroundResource(R.drawable.btn_bg_red);
				// Only the bar's look is set here; whether it shows is decided when the first page
				// of this tab arrives.
				groundingIv.setBackgroundResource(R.drawable.icon_all_up);
				groundingTv.setText("全部上架");
				pageIndex = 1;
				bgaListView.setPullLoadEnable(true);
				//请求数据
				mProductOnSaleAdapter = null;
				mProductUnderCarriageAdapter = null;
				getData(true);
			}
			break;
		case R.id.ll_button_by_salesvolume:// 销量或按时间排列
			if(!ButtonUtil.isFastClick()){
				showPopWindow();
			}
			break;
		}
	}
	//显示dialog提示
	private void showDialog() {
		//设置activity的阴影
		WindowUtil.changeActivityAlpha(getActivity(), 0.3F);
		String title = null;
		Effectstype mEffectstype = null;
		// Both tabs use the same effect; only the title differs.
		switch (mOnSale_UnderCarriage) {
		case ONSALE:
			title = "下架全部商品？";
			mEffectstype = Effectstype.Slideleft;
			break;
		case UNDER_CARRIAGE:
			title = "上架全部商品？";
			mEffectstype = Effectstype.Slideleft;
			break;
		}
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
		dialogBuilder
				.withMessage(title)
				.isCancelableOnTouchOutside(true)
				.withDuration(Common.DIALOG_TIME)
				.withEffect(mEffectstype)
				.withButton1Text("确认")
				.withButton2Text("取消")
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Type carries the other tab's Status value: 2 from the on-sale tab, 1
						// from the taken-down tab.
						switch (mOnSale_UnderCarriage) {
						case ONSALE:
							getAgentGoodsStatus(AgentID, 2);
							break;
						case UNDER_CARRIAGE:
							getAgentGoodsStatus(AgentID, 1);
							break;
						}
						dialogBuilder.dismiss();
					}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				})
				.show();
		// Undoes the 0.3 dimming set at the start, whether the dialog closes through confirm,
		// cancel or a tap outside.
		dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				WindowUtil.changeActivityAlpha(getActivity(),1.0F);//设置activity的阴影为正常
			}
		});
	}
	
	
	// 显示popupwindow
	private void showPopWindow() {
		View rootView = View.inflate(getActivity(),
				R.layout.popup_product_manage, null);
		final TextView tv1 = (TextView) rootView.findViewById(R.id.popup_product_manage_tv1);
		// The popup is built once and reused on later taps.
		if(popWindow == null){
			popWindow = new ProductManagePopupWindow(darkView, getActivity(), rootView, salesvolumeLl, viewMeasureSize);
		}
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(!ButtonUtil.isFastClick()){
					// 交换textview的值
					String salesvolumeTvStr = salesvolumeTv.getText().toString();
					// Swaps the header and option labels, then reads the new header to set the
					// sort. For example, header "按销量" and option "按时间" become "按时间" and "按销量",
					// which gives BY_TIME and sort DistributeDate on the next request.
					String tv1Str = tv1.getText().toString();
					salesvolumeTv.setText(tv1Str);
					tv1.setText(salesvolumeTvStr);
					
					// 标记：按时间或销量
					if ("按时间".equals(salesvolumeTv.getText().toString())) {
						mSaleSum_Time = SaleSum_Time.BY_TIME;
					} else if ("按销量".equals(salesvolumeTv.getText().toString())) {
						mSaleSum_Time = SaleSum_Time.BY_SALE_SUM;
					}
					mProductOnSaleAdapter = null;
					mProductUnderCarriageAdapter = null;
					//请求数据
					pageIndex = 1;
					bgaListView.setPullLoadEnable(true);
					getData(true);
					//隐藏popWindow
					popWindow.dismiss();
				}
				
			}
		});
		popWindow.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-measured on every resume; showPopWindow passes the value only when it first builds
		// the popup.
		viewMeasureSize = WindowUtil.getViewMeasureSize(salesvolumeLl);
	}
	
	// 获取在售或下架数据
	private void getData(final boolean loadingShow) {
		// Set before the request, so refresh and load-more callbacks are ignored until the reply
		// is handled.
		isOnLoad = true;
		if(loadingShow){
			// With loadingShow, the list is hidden and viewLoadingLl is handed to the callback;
			// the reply handlers make the list visible again.
			bgaListView.setVisibility(View.GONE);
		}
		if (mSaleSum_Time == SaleSum_Time.BY_SALE_SUM) {
			sort = "SaleCount";
		} else if (mSaleSum_Time == SaleSum_Time.BY_TIME) {
			sort = "DistributeDate";
		}
		if (mOnSale_UnderCarriage == OnSale_UnderCarriage.ONSALE) {
			Status = "1";
		} else if (mOnSale_UnderCarriage == OnSale_UnderCarriage.UNDER_CARRIAGE) {
			Status = "2";
		}
		
		// The sent values are captured so the reply can be checked against the state at the time
		// it arrives.
		final String sentStatus = Status, sentSort = sort;
		final int sentPage = pageIndex;
		// The query is built by concatenation. For example, on-sale by sales on page 1 gives
		// GetGoodsManager?AgentID=<id>&Status=1&sort=SaleCount&orderby=desc&pageIndex=1.
		HttpUtil.get("GetGoodsManager?AgentID=" + AgentID
				+ "&Status=" + Status + "&sort=" + sort + "&orderby="
				+ orderby + "&pageIndex=" + pageIndex, new JsonPageRequestCallBack<AgentProductInfo>(getActivity(),null,viewLoadingLl,loadingShow,AgentProductInfo.class) {
			@Override
			public void success(String data,ArrayList<AgentProductInfo> list, Page mPage,
					ResponseInfo<String> responseInfo) {
				// A reply for another tab, sort or page than the list now asks for (switched
				// meanwhile) is dropped; the request sent for the new one brings its rows.
				if (!sentStatus.equals(Status) || !sentSort.equals(sort) || sentPage != pageIndex) {
					return;
				}
				bgaListView.setVisibility(View.VISIBLE);
				switch (mOnSale_UnderCarriage) {
				case ONSALE:
					// A null adapter means a reset: a new adapter takes the rows and is set on the
					// list. Otherwise page 1 replaces the rows, and later pages append only
					// non-empty lists.
					if(mProductOnSaleAdapter == null){
						mProductOnSaleAdapter = new ProductOnSaleAdapter2(getActivity(),ProductManageFragment.this,bgaListView, list, new RefleshUIListener() {
							@Override
							public void onRefleshUI() {
								refleshUI();
							}
						});
						bgaListView.setAdapter(mProductOnSaleAdapter);
					}else{
						if(pageIndex == 1){
							mProductOnSaleAdapter.setData(list);
						}else{
							if(list != null && list.size()>0){
								mProductOnSaleAdapter.addDataBehind(list);
							} 
						}
					}
					break;
				case UNDER_CARRIAGE:
					if(mProductUnderCarriageAdapter == null){
						// The bar is decided only when the adapter is rebuilt; a total of zero
						// hides it and turns off the scroll-driven show.
						if(mPage.getAllcount() > 0){
							groundingLL.setVisibility(View.VISIBLE);
							groundingLLShow = true;
							groundingHide = new Runnable() {
								@Override
								public void run() {
									groundingLL.setVisibility(View.GONE);
									mHandler.removeCallbacks(this);
								}
							};
							// Hides the bar after 5 seconds unless a touch scroll cancels this
							// task first.
							mHandler.postDelayed(groundingHide, 5000);
						}else{
							groundingLL.setVisibility(View.GONE);
							groundingLLShow = false;
						}
						mProductUnderCarriageAdapter = new ProductUnderCarriageAdapter2(
								getActivity(), bgaListView, ProductManageFragment.this, list, new RefleshUIListener() {
									@Override
									public void onRefleshUI() {
										refleshUI();
									}
								});
						bgaListView.setAdapter(mProductUnderCarriageAdapter);
					}else{
						if(pageIndex == 1){
							mProductUnderCarriageAdapter.setData(list);
						}else{
							if(list != null && list.size()>0){
								mProductUnderCarriageAdapter.addDataBehind(list);
							} 
						}
					}
					break;
				}

				//加载完毕
				isOnLoad = false;
				// onLoadFinish runs before pageIndex advances, so its page-1 check still refers to
				// the page just shown.
				onLoadFinish(mPage,list);
				// The next page follows the server's page number: a reply for page 2 sets
				// pageIndex to 3 for the next load-more.
				pageIndex = mPage.getP()+1;
				
			}
			@Override
			public void success(String data, Page page,
					ResponseInfo<String> arg0) {
				//加载完毕
				isOnLoad = false;
				// Handled as a reply with no rows: the nulls only stop the spinners, and load-more
				// stays as it was.
				onLoadFinish(null, null);
				if(loadingShow){
					bgaListView.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void failure(ResponseInfo<String> arg0) {
				//加载完毕
				isOnLoad = false;
				// On failure the list is shown again, but its rows and pageIndex are kept, so a
				// later load-more asks for the same page.
				onLoadFinish(null, null);
				if(loadingShow){
					bgaListView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	// 一键上下架
	private void getAgentGoodsStatus(String AgentID, int Type) {
		
		HttpUtil.get("GetAgentGoodsStatus?AgentID=" + AgentID
				+ "&Type=" + Type,
				new JsonRequestCallBack(getActivity(),true) {
					
					@Override
					protected void success(String jsonText,
							ResponseInfo<String> arg0, String sourceText) {
					}
					
					@Override
					protected void success(boolean isSuccess, String jsonText,
							ResponseInfo<String> arg0, String sourceText) {
						// The list is reloaded only when the reply reports success; the other
						// overrides here are empty.
						if (isSuccess) {
							super.success(isSuccess, jsonText, arg0, sourceText);
							// 刷新UI
							refleshUI();
						}
					}
					
					@Override
					protected void failure(HttpException arg0, String arg1) {
					}
					
					@Override
					protected void cancel() {
					}
				});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this one request/result pair reloads the list.
		if (requestCode == 100 && resultCode == 200) {
			refleshUI();
		}
	}
	
	/**
	 * Full reload from page 1 with fresh adapters, without hiding the list; used by the adapter
	 * callbacks, the bulk status change and returning results.
	 */
	private void refleshUI() {
		pageIndex = 1;
		bgaListView.setPullLoadEnable(true);
		mProductOnSaleAdapter = null;
		mProductUnderCarriageAdapter = null;
		getData(false);
	}

	@Override
	protected void lazyLoad() {
		// Delays the first fetch by 500 ms.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData(true);
			}
		}, 500);
	}

	@Override
	public void onRefresh() {
		// Refresh keeps the adapters, so page 1 replaces the rows through setData.
		if (!isOnLoad) {
			bgaListView.setPullLoadEnable(true);
			pageIndex = 1;
			getData(false);
		}
	}

	@Override
	public void onLoadMore() {
		if (!isOnLoad) {
			// Requests pageIndex as left by the last accepted reply.
			getData(false);
		}
	}
	
	private void onLoadFinish(Page mPage,ArrayList<AgentProductInfo> list) {
		bgaListView.stopRefresh();
		bgaListView.stopLoadMore();
		// 设置最后刷新时间
		bgaListView.setRefreshTime(MStringUtils.getSysTime());
		if(mPage != null){
			// A total of zero turns load-more off, and the footer shows the no-data hint.
			if (mPage.getAllcount() == 0) {
				bgaListView.setPullLoadEnable(false);
				bgaListView.getmFooterView().show();
				bgaListView.getmFooterView().getmHintView().setText("暂无数据");
			} else {
				if(list != null){
					if (pageIndex == 1) {
						// A page shorter than the page size is the last one. For example, a page
						// size of 10 with 7 rows and a total of 17 shows the hint with 17 and
						// stops further load-more.
						if(list.size()<mPage.getCount()){
							bgaListView.setPullLoadEnable(false);
							bgaListView.getmFooterView().show();
							bgaListView.getmFooterView().getmHintView().setText("已加载完,共"+mPage.getAllcount()+"条数据");
						}
					} else{
						if(list.size()<mPage.getCount()){
							bgaListView.setPullLoadEnable(false);
							bgaListView.getmFooterView().show();
							bgaListView.getmFooterView().getmHintView().setText("已加载完,共"+mPage.getAllcount()+"条数据");
						}
					}
				}
			}
		}
		
	}

	/**
	 * 上架/下架
	 */
	private enum OnSale_UnderCarriage {
		/**
		 * Sent as Status "1" by getData.
		 */
		ONSALE, // 上架
		/**
		 * Sent as Status "2" by getData.
		 */
		UNDER_CARRIAGE // 下架
	}
	/**
	 * 排列方式 销量 时间
	 */
	private enum SaleSum_Time {
		/**
		 * getData maps these to sort SaleCount and DistributeDate.
		 */
		BY_SALE_SUM, BY_TIME
	}
}

/*
 * Shows a paged list of goods for one category passed in through the intent, fetched from the
 * GetGoodsCategory request with agent ID, category IDs, sort, order, page index and an apply-type
 * filter. The sort tabs and the popup filter change the request state, reset to page 1, drop the
 * adapter and fetch again. Pull-to-refresh and load-more reuse the same getData path, guarded by
 * isOnload. Each reply is checked against the state that was current when it was sent. It then
 * either creates the adapter, replaces its rows or appends to them, and onLoadFinish updates the
 * list footer. pageIndex is then advanced from the reply's page number.
 */
package com.galbenia.easystore.ui.product.productnew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.RefleshUIListener;
import com.galbenia.easystore.adapter.chen.ProductCategoryAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.chen.GoodsEntity;
import com.galbenia.easystore.json.service.chen.TopCategoryEntity;
import com.galbenia.easystore.json.service.product.ProductInfo;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.popupwindow.GoodsApplyPopupWindow;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.ui.product.ProductInfoActivity;
import com.galbenia.easystore.ui.product.ProductSearchActivity;
import com.galbenia.easystore.utils.ButtonUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;
import com.galbenia.easystore.utils.WindowUtil;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * 第二级分类商品。
 */
public class ProductClassTwoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	@ViewInject(R.id.xlistview)
	private XListView bgaListView;
	/**
	 * Next 1-based page to request; set back to 1 on every reset and set to the returned page
	 * number plus one after each accepted reply.
	 */
	private int pageIndex;
	private Goods_apply goods_apply;
	/**
	 * Stays null until a sort tab is clicked, and getData then leaves sort at the "up_time" value
	 * that initData set.
	 */
	private NewSum newSum;
	@ViewInject(R.id.tv_button_new)
	private TextView newTv;// 新品
	@ViewInject(R.id.tv_button_sale_sum)
	private TextView saleSumTv;// 销量
	@ViewInject(R.id.ll_button_by_what)
	private LinearLayout btnByLl;
	@ViewInject(R.id.iv_button_by_what)
	private ImageView byIv;
	@ViewInject(R.id.tv_button_by_what)
	private TextView byTv;
	protected ProductCategoryAdapter mCategoryAdapter;
	protected boolean isOnload;// 标记是否正在加载。
	@ViewInject(R.id.view_loading)
	private LinearLayout viewLoadingLl;

	private String sort;
	private String orderby;
	/**
	 * Sent as is in the query string; it is empty when the intent carries no category entity.
	 */
	private String rootCids;
	private String agentID;
	private int type;
	private GoodsApplyPopupWindow popWindow;
	/**
	 * Size of the filter button, measured in onResume and handed to the popup only when the popup
	 * is first created.
	 */
	private int[] viewMeasureSize;
	@ViewInject(R.id.dark)
	private View darkView;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_two_product);
	}

	/**
	 * Reads the injected views, so it has to run after ViewUtils.inject in initView. It sets the
	 * default state (new-goods tab highlighted, all goods, page 1, newest first) before the first
	 * request.
	 */
	private void initData() {
		TopCategoryEntity mTopCategoryEntity = getIntentData();
		newTv.setTextColor(getResources().getColor(R.color.red_deep_text));
		saleSumTv.setTextColor(getResources().getColor(R.color.grey_text));
		goods_apply = Goods_apply.ALL;
		pageIndex = 1;
		type = 0;
		sort = "up_time";
		orderby = "desc";
		rootCids = mTopCategoryEntity != null ? mTopCategoryEntity.getRootCids() : "";
		agentID = JsonUtil.getUser(this).getSiteUnionUserID();
		String title = "";
		if (mTopCategoryEntity != null) {
			title = mTopCategoryEntity.getName();
		}
		initTitleBar(title, R.drawable.icon_search, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ButtonUtil.isFastClick()) {
					Intent intent = new Intent(ProductClassTwoActivity.this, ProductSearchActivity.class);
					ProductClassTwoActivity.this.startActivity(intent);
				}
			}
		});
		// The first load is posted 500 ms later instead of being run at once; it shows the loading
		// view because it passes true.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData(true);
			}
		}, 500);
	}

	private TopCategoryEntity getIntentData() {
		return (TopCategoryEntity) getIntent().getSerializableExtra("topCategoryEntity");
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		bgaListView.setPullLoadEnable(true);
		bgaListView.setDividerHeight(1);
		initData();
	}

	@Override
	protected void initListener() {
		bgaListView.setOnItemClickListener(this);
		newTv.setOnClickListener(this);
		saleSumTv.setOnClickListener(this);
		btnByLl.setOnClickListener(this);
		bgaListView.setOnItemClickListener(this);
		bgaListView.setXListViewListener(this);
	}

	/**
	 * The row's data index is position - 1, so position 0 is ignored. The check size >= position
	 * together with position - 1 >= 0 keeps the index within 0..size-1: with 3 rows, positions 1
	 * to 3 map to 0 to 2, while position 4 is ignored. The name and image are passed in a
	 * ProductInfo so the detail screen has something to show first.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ProductInfoActivity.class);
		if (mCategoryAdapter != null) {
			ArrayList<GoodsEntity> sourceList = mCategoryAdapter.getSourceList();
			if (sourceList != null && sourceList.size() > 0 && sourceList.size() >= position && (position - 1) >= 0) {
				intent.putExtra("id", sourceList.get(position - 1).getGoods_id() + "");
				intent.putExtra("brand_id", sourceList.get(position - 1).getBrand_id());
				intent.putExtra("agentGoodId", sourceList.get(position - 1).getAgentGoodsID());
				intent.putExtra("type", sourceList.get(position - 1).getType());
				//是否可选
				intent.putExtra("ischeck", sourceList.get(position - 1).getIsCheck());
				ProductInfo mProductInfo = new ProductInfo();// 用来先展示的。
				mProductInfo.setGood_name(sourceList.get(position - 1).getName());
				mProductInfo.setImg_url(sourceList.get(position - 1).getImg_url());
				intent.putExtra("entity", mProductInfo);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_button_new:// 新品
			if (!ButtonUtil.isFastClick()) {
				newSum = NewSum.NEW;
				newTv.setTextColor(getResources().getColor(R.color.red_deep_text));
				saleSumTv.setTextColor(getResources().getColor(R.color.grey_text));
				pageIndex = 1;
				bgaListView.setPullLoadEnable(true);
				// Clearing the adapter makes the next accepted reply build a new adapter instead
				// of appending to the old rows.
				mCategoryAdapter = null;
				getData(true);
			}
			break;
		case R.id.tv_button_sale_sum:// 销量
			if (!ButtonUtil.isFastClick()) {
				newSum = NewSum.SUM;
				newTv.setTextColor(getResources().getColor(R.color.grey_text));
				saleSumTv.setTextColor(getResources().getColor(R.color.red_deep_text));
				pageIndex = 1;
				bgaListView.setPullLoadEnable(true);
				mCategoryAdapter = null;
				getData(true);
			}
			break;
		case R.id.ll_button_by_what:// 可申请
			if (!ButtonUtil.isFastClick()) {
				showPopWindow();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		viewMeasureSize = WindowUtil.getViewMeasureSize(btnByLl);
	}

	/**
	 * A new popup layout is inflated on each call, but the popup object is built only on the first
	 * call, with the layout and size known at that time.
	 */
	private void showPopWindow() {
		View rootView = View.inflate(this, R.layout.popup_goods_apply, null);
		final TextView tv1 = (TextView) rootView.findViewById(R.id.popup_goods_tv_tv1);
		final TextView tv2 = (TextView) rootView.findViewById(R.id.popup_goods_tv_tv2);
		RelativeLayout rl1 = (RelativeLayout) rootView.findViewById(R.id.popup_rl_goods_tv1);
		RelativeLayout rl2 = (RelativeLayout) rootView.findViewById(R.id.popup_rl_goods_tv2);
		if (popWindow == null) {
			popWindow = new GoodsApplyPopupWindow(darkView, this, rootView, this.btnByLl, viewMeasureSize);
		}
		rl1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ButtonUtil.isFastClick()) {
					// Clicking an option swaps its text with the button's text, so the popup lists
					// the two choices not selected. For example, with the button showing 全部商品 and
					// tv1 showing 需要申请, after the click the button shows 需要申请, tv1 shows 全部商品, and
					// the filter becomes APPLY.
					String byTvStr = byTv.getText().toString();
					String tv1Str = tv1.getText().toString();
					byTv.setText(tv1Str);
					tv1.setText(byTvStr);
					if ("需要申请".equals(byTv.getText().toString())) {
						goods_apply = Goods_apply.APPLY;
					} else if ("不需申请".equals(byTv.getText().toString())) {
						goods_apply = Goods_apply.NO_APPLY;
					} else if ("全部商品".equals(byTv.getText().toString())) {
						goods_apply = Goods_apply.ALL;
					}
					pageIndex = 1;
					bgaListView.setPullLoadEnable(true);
					mCategoryAdapter = null;
					getData(true);
					popWindow.dismiss();
				}
			}
		});
		rl2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ButtonUtil.isFastClick()) {
					String byTvStr = byTv.getText().toString();
					String tv2Str = tv2.getText().toString();
					byTv.setText(tv2Str);
					tv2.setText(byTvStr);
					if ("需要申请".equals(byTv.getText().toString())) {
						goods_apply = Goods_apply.APPLY;
					} else if ("不需申请".equals(byTv.getText().toString())) {
						goods_apply = Goods_apply.NO_APPLY;
					} else if ("全部商品".equals(byTv.getText().toString())) {
						goods_apply = Goods_apply.ALL;
					}
					pageIndex = 1;
					bgaListView.setPullLoadEnable(true);
					mCategoryAdapter = null;
					getData(true);
					popWindow.dismiss();
				}
			}
		});
		popWindow.start();
	}

	/**
	 * When isLoadingShow is true, the list is hidden until a reply arrives; refresh and load-more
	 * pass false so the list stays visible during the request.
	 */
	private void getData(final boolean isLoadingShow) {
		isOnload = true;
		if (isLoadingShow) {
			bgaListView.setVisibility(View.GONE);
		}
		if (goods_apply == Goods_apply.ALL) {// 0-所有1-需要申请2-不需申请
			type = 0;
		} else if (goods_apply == Goods_apply.APPLY) {// 0-所有1-需要申请2-不需申请
			type = 1;
		} else if (goods_apply == Goods_apply.NO_APPLY) {// 0-所有1-需要申请2-不需申请
			type = 2;
		}
		if (newSum == NewSum.NEW) {
			sort = "up_time";
		} else if (newSum == NewSum.SUM) {
			sort = "SaleCount";
		}
		// These copies are captured by the callback so that success can tell whether the reply
		// still matches the current request state.
		final String sentSort = sort;
		final int sentType = type, sentPage = pageIndex;
		HttpUtil
				.get("GetGoodsCategory?AgentID=" + agentID + "&RootCids=" + rootCids + "&sort=" + sort + "&orderby=" + orderby
						+ "&pageIndex="
						+ pageIndex + "&type=" + type,
						new JsonPageRequestCallBack<GoodsEntity>(this, null, viewLoadingLl, isLoadingShow, GoodsEntity.class) {
					public void success(String data, ArrayList<GoodsEntity> list, Page page, ResponseInfo<String> responseInfo) {
						// A reply for another sort, filter or page than the list now asks for
						// (changed meanwhile) is dropped; the request sent for the new one brings its rows.
						if (!sentSort.equals(sort) || sentType != type || sentPage != pageIndex) {
							return;
						}
						bgaListView.setVisibility(View.VISIBLE);
						// A null adapter means a reset happened, so the reply's rows become a
						// fresh adapter. The adapter's refresh listener reloads everything through
						// refleshUI.
						if (mCategoryAdapter == null) {
							mCategoryAdapter = new ProductCategoryAdapter(2, ProductClassTwoActivity.this,
									null, R.layout.adapterview_fragment_add_product, list, new RefleshUIListener() {
										@Override
										public void onRefleshUI() {
											refleshUI();
										}
									});
							bgaListView.setAdapter(mCategoryAdapter);
						} else {
							// A page-1 reply on a kept adapter comes from pull-to-refresh, so it
							// replaces the rows; any later page appends them.
							if (pageIndex == 1) {
								mCategoryAdapter.setData(list);
							} else {
								if (list != null && list.size() >= 0) {
									mCategoryAdapter.addDataBehind(list);
								}
							}
						}
						// Runs before pageIndex is advanced, so onLoadFinish still sees the page
						// number this reply answered.
						onLoadFinish(page, list);
						// If the reply reports page 2, pageIndex becomes 3 and the next load-more
						// asks for page 3.
						pageIndex = page.getP() + 1;
						isOnload = false;
					}

					// Handles a reply that carries no list, and failure below handles an error.
					// Both leave pageIndex unchanged, so a retry asks for the same page. Both
					// clear the busy flag, stop the list animations and show the list again if it
					// was hidden.
					public void success(String data, Page page, ResponseInfo<String> responseInfo) {
						isOnload = false;
						onLoadFinish(null, null);
						if (isLoadingShow) {
							bgaListView.setVisibility(View.VISIBLE);
						}
					}

					public void failure(ResponseInfo<String> responseInfo) {
						isOnload = false;
						onLoadFinish(null, null);
						if (isLoadingShow) {
							bgaListView.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * A result with code 200 for request 100 reloads the list from page 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == 200) {
			refleshUI();
		}
	}

	/**
	 * Rebuilds the list from page 1 without hiding it; the adapter's refresh callback also
	 * triggers this.
	 */
	private void refleshUI() {
		//刷新界面。
		pageIndex = 1;
		bgaListView.setPullLoadEnable(true);
		mCategoryAdapter = null;
		getData(false);
	}

	/**
	 * Keeps the current adapter so the page-1 reply replaces its rows. It does nothing while a
	 * request is in flight.
	 */
	@Override
	public void onRefresh() {
		if (!isOnload) {
			bgaListView.setPullLoadEnable(true);
			pageIndex = 1;
			getData(false);
		}
	}

	/**
	 * Requests pageIndex as advanced by the last accepted reply, and does nothing while a request
	 * is in flight.
	 */
	@Override
	public void onLoadMore() {
		if (!isOnload) {
			getData(false);
		}
	}

	/**
	 * Always stops both the refresh and load-more animations. A null page, as passed after a
	 * failure, changes nothing else, so load-more stays enabled.
	 */
	private void onLoadFinish(Page mPage, ArrayList<GoodsEntity> list) {
		bgaListView.stopRefresh();
		bgaListView.stopLoadMore();
		bgaListView.setRefreshTime(MStringUtils.getSysTime());
		if (mPage != null) {
			// A total of zero disables load-more and shows the no-data hint in the footer.
			if (mPage.getAllcount() == 0) {
				bgaListView.setPullLoadEnable(false);
				bgaListView.getmFooterView().show();
				bgaListView.getmFooterView().getmHintView().setText("暂无数据");
			} else if (list != null) {
				if (pageIndex == 1) {
					// A page shorter than the page size marks the end of the list. For example,
					// with a page size of 10, a page of 4 rows turns off load-more and shows the
					// total count.
					if (list.size() < mPage.getCount()) {
						bgaListView.setPullLoadEnable(false);
						bgaListView.getmFooterView().show();
						bgaListView.getmFooterView().getmHintView().setText("已加载完,共" + mPage.getAllcount() + "条数据");
					}
				} else {
					if (list.size() < mPage.getCount()) {
						bgaListView.setPullLoadEnable(false);
						bgaListView.getmFooterView().show();
						bgaListView.getmFooterView().getmHintView().setText("已加载完,共" + mPage.getAllcount() + "条数据");
					}
				}
			}
		}
	}

	/**
	 * getData maps these to type 0, 1 and 2 in the request.
	 */
	private enum Goods_apply {
		ALL, APPLY, NO_APPLY
	}

	private enum NewSum {
		NEW, SUM
	}
}

/*
 * Shows a paged product list for one category tab, with a two-row grid of child categories above
 * it, sort buttons (newest or sales) and a popup filter for the apply state. Each sort or filter
 * change resets paging, drops the adapter and calls getData. getData sends one of two HTTP
 * requests, chosen by whether the category has children, and the reply either builds a new
 * adapter, replaces its rows on page 1 or appends them on later pages. onLoadFinish then stops the
 * pull indicators and turns off load-more when the last page arrives. The setters must run before
 * the view is created, because initData reads the category entity and the request reads the root
 * ids.
 */
package com.galbenia.easystore.ui.product.productnew;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.chen.AddProductCategoryAdapter;
import com.galbenia.easystore.adapter.chen.ProductKindsMenuAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.chen.GoodsEntity;
import com.galbenia.easystore.json.service.chen.TopCategoryEntity;
import com.galbenia.easystore.json.service.product.ProductInfo;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.popupwindow.GoodsApplyPopupWindow;
import com.galbenia.easystore.ui.BaseFragment;
import com.galbenia.easystore.ui.product.ProductInfoActivity;
import com.galbenia.easystore.utils.ButtonUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;
import com.galbenia.easystore.utils.WindowUtil;
import com.galbenia.easystore.view.MGridView;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * Listens for its own button clicks, list row clicks and the XListView pull-to-refresh and
 * load-more callbacks.
 */
public class AddProductTabFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener , XListView.IXListViewListener {

	@ViewInject(R.id.tv_button_new) private TextView         newTv;           //新品
	@ViewInject(R.id.tv_button_sale_sum)private TextView     saleSumTv;       //销量  
	@ViewInject(R.id.tv_button_by_what)private TextView      byTv;            //商品
	@ViewInject(R.id.iv_button_by_what)private ImageView     byIv;            //商品
	@ViewInject(R.id.ll_button_by_what)private LinearLayout  btnByLl;         //父容器
	
	@ViewInject(R.id.view_loading) private LinearLayout      viewLoadingLl;   //加载
	@ViewInject(R.id.gridview)private MGridView              mGridView;
	@ViewInject(R.id.dark)private View                       darkView;
	
	@ViewInject(R.id.xlistview) 
	private XListView bgaListView; 
	
	/**
	 * Set to null whenever a query changes, so the next successful reply builds a fresh adapter
	 * instead of merging rows into the old one.
	 */
	private AddProductCategoryAdapter mCategoryAdapter; //adapter
	private GoodsApplyPopupWindow popWindow;
	
	
	/**
	 * The next page to request; 1 restarts the list, and each successful list reply sets it to the
	 * returned page number plus one.
	 */
	private int pageIndex; 		//索引
	private int type;  			//类型 0：全部 1：需要申请 2：不需申请
	private String sort; 		//排序字段
	private String orderby;		//升序 降序
	private String agentID;     //账号
	
	private Goods_apply goods_apply; //是否申请
	private NewSum newSum;           //新品 销量
	private HaveChildCategory mHaveChildCategory; //有无子类
	
	private enum Goods_apply{
		ALL,APPLY,NO_APPLY;
	}
	private enum NewSum{
		NEW,SUM
	}
	
	private enum HaveChildCategory{
		haveChildCategory,haveNoChildCategory
	}
	
	private Handler mHandler = new Handler();
	
	/**
	 * True while a request is in flight; onRefresh and onLoadMore do nothing while it is set, so
	 * pulls cannot send overlapping requests.
	 */
	private boolean isOnLoad; //页面是否在加载,限制不能滚动加载 
	
	//一级分类
	private String RootCids;
	/**
	 * Sent as RootCids in the category request, so it must be set before the first load.
	 */
	public void setRootCids(String rootCids) {
		RootCids = rootCids;
	}
	//二级分类
	private TopCategoryEntity mTopCategoryEntity;
	/**
	 * Must be set before onViewCreated, because initData decides the mode and the first load from
	 * it; without it no load is scheduled.
	 */
	public void setmTopCategoryEntity(TopCategoryEntity mTopCategoryEntity) {
		this.mTopCategoryEntity = mTopCategoryEntity;
	}
	
	/**
	 * Stores the given id in the arguments bundle under the key "id".
	 */
	public static AddProductTabFragment newInstance (int id){
		AddProductTabFragment fragement = new AddProductTabFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		fragement.setArguments(bundle);
		return fragement;
	}
	
	/**
	 * Kept across onCreateView calls so the same inflated layout is reused, with views injected
	 * again each time.
	 */
	private View mRootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if(null == mRootView){
			mRootView = inflater.inflate(R.layout.fragment_add_product_listitem, container, false);
		}
		// Fills every @ViewInject field from mRootView; the list settings and the listeners in
		// onViewCreated need these fields set first.
		ViewUtils.inject(this, mRootView); //注入view和事件
		bgaListView.setPullLoadEnable(true);
		bgaListView.setDividerHeight(1);
		return mRootView;
	}

	private  void initData(){
		//默认
		pageIndex = 1;
		type = 0;
		sort="up_time";
		orderby="desc";
		agentID = JsonUtil.getUser(getActivity()).getSiteUnionUserID();
		goods_apply = Goods_apply.ALL;
		newSum = NewSum.NEW;
		newTv.setTextColor(getResources().getColor(R.color.red_deep_text));
		saleSumTv.setTextColor(getResources().getColor(R.color.grey_text));
		
		// A top category ID of 0 selects the recommend request and hides the grid and the sort and
		// filter controls; a positive ID shows them, fills the grid and selects the category
		// request.
		if(mTopCategoryEntity!=null){
			if(mTopCategoryEntity.getTopCategoryID() == 0){
				mHaveChildCategory = HaveChildCategory.haveNoChildCategory;
				mGridView.setVisibility(View.GONE);
				newTv.setVisibility(View.GONE);
				saleSumTv.setVisibility(View.GONE);
				btnByLl.setVisibility(View.GONE);
			}else if(mTopCategoryEntity.getTopCategoryID() > 0){
				mHaveChildCategory = HaveChildCategory.haveChildCategory;
				mGridView.setVisibility(View.VISIBLE);
				newTv.setVisibility(View.VISIBLE);
				saleSumTv.setVisibility(View.VISIBLE);
				btnByLl.setVisibility(View.VISIBLE);
				initNameList(mTopCategoryEntity);
			}
			// Runs only when an entity is present; a negative ID leaves the mode unset, so the
			// delayed getData matches neither branch and sends nothing.
			lazyLoad();
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bgaListView.setXListViewListener(this);
		newTv.setOnClickListener(this);
		saleSumTv.setOnClickListener(this);
		btnByLl.setOnClickListener(this);
		bgaListView.setOnItemClickListener(this);
		initData();
	}
	
	
	@SuppressLint("InlinedApi")
	private void initNameList(TopCategoryEntity mTopCategoryEntity) {
		final ArrayList<TopCategoryEntity> childList = mTopCategoryEntity.getChild(); 
		if(childList!=null&&childList.size() > 0){
			mGridView.setAdapter(new ProductKindsMenuAdapter(getActivity(),childList));
			// With more than eight children the grid is clipped to two rows once it has been laid
			// out at full height.
			if(childList.size() > 8){
				mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						try {
							int totalLine ;
							// Rows are the child count divided by four, rounded up; for example,
							// 10 children give 3 rows, and a 300 px grid gives 100 px per row and
							// a new height of 200 px.
							if(childList.size()%4 == 0){
								totalLine = childList.size()/4;
							}else{
								totalLine = childList.size()/4 + 1;
							}
							int perLineHeight = mGridView.getHeight()/totalLine;
							ViewGroup.LayoutParams para = mGridView.getLayoutParams();
							para.height = perLineHeight * 2;
							para.width = ViewGroup.LayoutParams.MATCH_PARENT;
							mGridView.setLayoutParams(para);
						} catch (Exception e) {
							e.printStackTrace();
							// The listener is removed after its first run, so the new height is
							// applied only once.
							mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
						mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});
			}
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// The bounds check keeps a stray position from reading past the child list
					// before the second-level screen opens.
					if(childList.size() > position && position >= 0 ){
						Intent intent = new Intent(getActivity(), ProductClassTwoActivity.class);
						TopCategoryEntity topCategoryEntity = childList.get(position);
						intent.putExtra("topCategoryEntity", topCategoryEntity);
						startActivity(intent);
					}

				}

			});
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_button_new: //新品
			// isFastClick filters out rapid repeat taps, so each real tap sends at most one
			// request.
			if(!ButtonUtil.isFastClick()){
				newSum = NewSum.NEW;
				newTv.setTextColor(getResources().getColor(R.color.red_deep_text));
				saleSumTv.setTextColor(getResources().getColor(R.color.grey_text));

				// Back to page 1 with load-more enabled and no adapter, so the reply rebuilds the
				// list from scratch under the new sort.
				pageIndex = 1;
				bgaListView.setPullLoadEnable(true);
				mCategoryAdapter = null;
				getData(true);
			}
			break;
		case R.id.tv_button_sale_sum://销量
			if(!ButtonUtil.isFastClick()){
				newSum = NewSum.SUM;
				newTv.setTextColor(getResources().getColor(R.color.grey_text));
				saleSumTv.setTextColor(getResources().getColor(R.color.red_deep_text));

				pageIndex = 1;
				bgaListView.setPullLoadEnable(true);
				mCategoryAdapter = null;
				getData(true);
			}
			break;
		case R.id.ll_button_by_what: //0：商品   1：需要申请  2：不需申请
			if(!ButtonUtil.isFastClick()){
				showPopWindow();
			}
			break;
		}
	}
	//popupWindow
	private int[] viewMeasureSize;

	private void showPopWindow() {
		// The two rows show the options not currently selected; choosing one swaps its label with
		// the header label, so the old choice moves back into the popup.
		View rootView = View.inflate(getActivity(), R.layout.popup_goods_apply, null);              
		final TextView tv1 = (TextView) rootView.findViewById(R.id.popup_goods_tv_tv1);
		final TextView tv2 = (TextView) rootView.findViewById(R.id.popup_goods_tv_tv2);
		RelativeLayout rl1 = (RelativeLayout) rootView.findViewById(R.id.popup_rl_goods_tv1);
		RelativeLayout rl2 = (RelativeLayout) rootView.findViewById(R.id.popup_rl_goods_tv2);
		rl1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!ButtonUtil.isFastClick()){
					String byTvStr = byTv.getText().toString();
					String tv1Str = tv1.getText().toString();
					byTv.setText(tv1Str);	
					tv1.setText(byTvStr);

					// The filter is taken from the new header text; a label that matches none of
					// the three keeps the previous filter.
					if("需要申请".equals(byTv.getText().toString())){
						goods_apply = Goods_apply.APPLY;
					}else if("不需申请".equals(byTv.getText().toString())){
						goods_apply = Goods_apply.NO_APPLY;
					}else if("全部商品".equals(byTv.getText().toString())){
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
				if(!ButtonUtil.isFastClick()){
					String byTvStr = byTv.getText().toString();
					String tv2Str = tv2.getText().toString();
					byTv.setText(tv2Str);	
					tv2.setText(byTvStr);

					if("需要申请".equals(byTv.getText().toString())){
						goods_apply = Goods_apply.APPLY;
					}else if("不需申请".equals(byTv.getText().toString())){
						goods_apply = Goods_apply.NO_APPLY;
					}else if("全部商品".equals(byTv.getText().toString())){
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

		// The popup is built only on the first call, using the size measured in onResume, and
		// later calls only show it again.
		if(null == popWindow){
			popWindow = new GoodsApplyPopupWindow(darkView, getActivity(), rootView, btnByLl, viewMeasureSize);
		}
		
		popWindow.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Measured on every resume so the popup has the button's size when it is first built.
		viewMeasureSize = WindowUtil.getViewMeasureSize(btnByLl);
	}
	
	
	private void getData(boolean loadingShow){
		// Dispatches on the mode set in initData; while it is null neither request is sent.
		if(mHaveChildCategory == HaveChildCategory.haveChildCategory){
			getGoodsCategory(loadingShow);
		}else if(mHaveChildCategory == HaveChildCategory.haveNoChildCategory){ //特殊的
			getGoodsRecommend(loadingShow);
		}
	}
	
	
	/**
	 * 有二级分类
	 */
	private void getGoodsCategory(final boolean loadingShow) {
		// The enum state is turned into the type and sort query values just before sending;
		// orderby keeps the value initData gave it.
		if(goods_apply == Goods_apply.ALL){type = 0;}
		else if(goods_apply == Goods_apply.APPLY){type = 1;}
		else if (goods_apply == Goods_apply.NO_APPLY){type = 2;}
		if(newSum == NewSum.NEW){sort="up_time";}
		else if(newSum == NewSum.SUM){sort="SaleCount";}
		isOnLoad = true;
		if(loadingShow){
			bgaListView.setVisibility(View.GONE);
		}
		// The values sent are captured here so the reply can be compared with the query state when
		// it arrives.
		final String sentSort = sort;
		final int sentType = type, sentPage = pageIndex;
		HttpUtil.get("GetGoodsCategory?AgentID="+agentID+"&RootCids="+RootCids+"&pageIndex="+pageIndex+"&sort="+sort+"&orderby="+orderby+"&type="+type,
		new JsonPageRequestCallBack<GoodsEntity>(getActivity(), null,viewLoadingLl,loadingShow,GoodsEntity.class){
			@Override
					public void success(String data,ArrayList<GoodsEntity> list, Page page,ResponseInfo<String> responseInfo) {
				// A reply for another sort, filter or page than the list now asks for (changed
				// meanwhile) is dropped; the request sent for the new one brings its rows.
				if(!sentSort.equals(sort) || sentType != type || sentPage != pageIndex){
					return;
				}
				bgaListView.setVisibility(View.VISIBLE);
				// The adapter is built with mode 2 here, against mode 1 for recommend replies.
				if(mCategoryAdapter == null){
					mCategoryAdapter = new AddProductCategoryAdapter(2,getActivity(), AddProductTabFragment.this, R.layout.adapterview_fragment_add_product, list, bgaListView);
					bgaListView.setAdapter(mCategoryAdapter);
				}else{
					// Page 1 replaces the rows, as after a pull refresh that kept the adapter,
					// while later pages are appended only if non-empty.
					if(pageIndex == 1){
						mCategoryAdapter.setData(list);
					}else{
						if(list != null && list.size() > 0)
							mCategoryAdapter.addDataBehind(list);
					}
				}
				//刷新完成
				onLoadFinish(page,list);
				// onLoadFinish runs before this update, so its pageIndex == 1 test still sees the
				// page that was requested; a reply for page 2 then sets pageIndex to 3.
				pageIndex = page.getP() + 1;
				isOnLoad = false;
			}
			// This overload and failure leave pageIndex unchanged, so the next pull asks for the
			// same page again.
			@Override
			public void success(String data, Page page,ResponseInfo<String> responseInfo) {
				isOnLoad = false;
				onLoadFinish(null,null);
				bgaListView.setVisibility(View.VISIBLE);
			}

			@Override
			public void failure(ResponseInfo<String> responseInfo) {
				isOnLoad = false;
				onLoadFinish(null,null);
				bgaListView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * 无二级分类
	 */
	private void getGoodsRecommend(final boolean loadingShow){
		// Sends only agent, page and type; the sort and order fields do not affect this request.
		isOnLoad = true;
		if(loadingShow){
			bgaListView.setVisibility(View.GONE);
		}
		// The result handling follows the category request, except that the list is shown again
		// only when it was hidden for this load.
		HttpUtil.get("GetGoodsRecommend?AgentID="+agentID+"&pageIndex="+pageIndex+"&type="+type,
				new JsonPageRequestCallBack<GoodsEntity>(getActivity(), null,viewLoadingLl,loadingShow,GoodsEntity.class){
				@Override
				public void success(String data,ArrayList<GoodsEntity> list, Page page,ResponseInfo<String> responseInfo) {
					if(loadingShow){
						bgaListView.setVisibility(View.VISIBLE);
					}
					if(mCategoryAdapter == null){
						mCategoryAdapter = new AddProductCategoryAdapter(1,getActivity(), AddProductTabFragment.this, R.layout.adapterview_fragment_add_product, list, bgaListView);
						bgaListView.setAdapter(mCategoryAdapter);
					}else{
						if(pageIndex == 1){
							mCategoryAdapter.setData(list);
						}else{
							if(list != null && list.size() > 0)
								mCategoryAdapter.addDataBehind(list);
						}
					}	
					isOnLoad = false;
					onLoadFinish(page, list);
					// Advanced after onLoadFinish for the same reason as in the category request.
					pageIndex = page.getP() + 1;
				}

				@Override
				public void success(String data, Page page,ResponseInfo<String> responseInfo) {
					onLoadFinish(null, null);
					isOnLoad = false;
					if(loadingShow){
						bgaListView.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void failure(ResponseInfo<String> responseInfo) {
					onLoadFinish(null, null);
					isOnLoad = false;
					if(loadingShow){
						bgaListView.setVisibility(View.VISIBLE);
					}
				}
			});
	}
	
	//启动跳转,处理跳转回来的结果 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 with result code 200 triggers a reload from page 1.
		if(requestCode == 100 && resultCode == 200){
			refleshUI();
		}
	}

	//UI
	private void refleshUI() {
		pageIndex = 1;
		bgaListView.setPullLoadEnable(true);
		mCategoryAdapter = null;
		getData(false);
		// Reloads without hiding the list and reports result code 400 to the hosting activity.
		getActivity().setResult(400);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(getActivity(), ProductInfoActivity.class);

		if(mCategoryAdapter != null){
			ArrayList<GoodsEntity> sourceList = mCategoryAdapter.getSourceList();
			// Row positions are one past the list index, so position 1 maps to index 0; the test
			// keeps position - 1 within 0 to size - 1.
			if(sourceList!=null && sourceList.size() > 0 && sourceList.size() >= position && position-1 >= 0){
				intent.putExtra("id", sourceList.get(position-1).getGoods_id()+"");// 商品ID
				intent.putExtra("brand_id", sourceList.get(position-1).getBrand_id());// 品牌Id	--可能会为空
				intent.putExtra("agentGoodId", sourceList.get(position-1).getAgentGoodsID());//代理商商品ID
				intent.putExtra("type", sourceList.get(position-1).getType());//1：需要申请 2：不需申请，如果没加入的商品才需要申请
				intent.putExtra("ischeck", sourceList.get(position-1).getIsCheck());//	0：待审核 1：上架 2：下架  3：未申请（为1时未加入，其他为已加入。 
				ProductInfo mProductInfo = new ProductInfo();
				mProductInfo.setGood_name(sourceList.get(position-1).getName());
				mProductInfo.setImg_url(sourceList.get(position-1).getImg_url());
				intent.putExtra("entity", mProductInfo);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void lazyLoad() {
		// The first load waits 500 ms after initData; getData(true) hides the list while the
		// request runs.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getData(true);
			}
		}, 500);
	}

	@Override
	public void onRefresh() {
		// A refresh keeps the adapter but restarts at page 1, so the reply replaces the rows
		// through setData.
		if(!isOnLoad){
			bgaListView.setPullLoadEnable(true);
			pageIndex = 1;
			getData(false);
		}
		
	}
	
	@Override
	public void onLoadMore() {
		// Asks for the page that the last successful reply stored in pageIndex.
		if(!isOnLoad){
			getData(false);
		}
	}
	
	private void onLoadFinish(Page mPage,ArrayList<GoodsEntity> list){
		// Both indicators are stopped because the same method ends refresh and load-more replies
		// alike.
		bgaListView.stopRefresh();
		bgaListView.stopLoadMore();
		bgaListView.setRefreshTime(MStringUtils.getSysTime());
		// With a null page (failure or a reply without a list) only the indicators stop and the
		// load-more state is kept.
		if(mPage != null){
			if(mPage.getAllcount() == 0){ //设置为无更多数据
				bgaListView.setPullLoadEnable(false);
				bgaListView.getmFooterView().show();   // 设置显示
				bgaListView.getmFooterView().getmHintView().setText("暂无数据");
			}else{
				if(list != null){
					if(pageIndex == 1){
						// A page with fewer rows than the page count is taken as the last one; for
						// example, a count of 20 with 7 rows turns off load-more and shows the
						// total in the footer.
						if(list.size() < mPage.getCount()){
							bgaListView.setPullLoadEnable(false);
							bgaListView.getmFooterView().show();   // 设置显示
							bgaListView.getmFooterView().getmHintView().setText("已加载完,共"+mPage.getAllcount()+"条数据");
						}
					}else{
						if(list.size() < mPage.getCount()){
							bgaListView.setPullLoadEnable(false);
							bgaListView.getmFooterView().show();   // 设置显示
							bgaListView.getmFooterView().getmHintView().setText("已加载完,共"+mPage.getAllcount()+"条数据");
						}
					}
				}
			}
		}
	}
	

}

/*
 * Shows a paged list of brands fetched from the GetMyBrand endpoint, with three tabs that set the
 * Mode query value and a pull-to-refresh list. The fields mode, Type, pageIndex and agentID
 * together form each request. getData sends it, its reply callback fills or extends mBandAdapter,
 * and onLoadFinish stops the list's refresh state and turns off loading more once a short page
 * arrives. An invite-code popup queries GetBrandByInviteCode and opens the brand introduction
 * screen. That screen and the brand detail screen are both started with request code 300, and a
 * result code of 400 from either reloads the first page.
 */
package com.galbenia.easystore.ui.product.productnew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.chen.BrandAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.InviteBrandEntity;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.chen.BrandEntity;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.popupwindow.InviteCodePopupWindow;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.ButtonUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;
import com.galbenia.easystore.utils.WindowUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import me.maxwin.view.XListView;

public class BrandHallActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener {
	@ViewInject(R.id.tv_button_all_type)
	private TextView allTypeButtonTv;
	@ViewInject(R.id.tv_button_agent)
	private TextView AgentButtonTv;
	@ViewInject(R.id.tv_button_distribution)
	private TextView distributionButtonTv;
	@ViewInject(R.id.xlistview)
	private XListView bgaListView;
	
	@ViewInject(R.id.tv_invite_code)
	private TextView inviteCodeTv;
	@ViewInject(R.id.view_loading)
	private LinearLayout viewLoadingLl;
	/**
	 * Used only to delay the distribution tab's request.
	 */
	private Handler mHandler = new Handler();
	private BrandAdapter mBandAdapter;//数据适配器
	private String agentID;
	/**
	 * Set to 2 in initData and never changed afterwards; sent as the Type query value.
	 */
	private int Type;
	/**
	 * Tab selection sent as Mode: 0 for all types, 2 for agent, 1 for distribution.
	 */
	private int mode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_hall);
		initTitleBar("品牌馆");
	}
	
	@Override
	protected void initView() {
		ViewUtils.inject(this);
		bgaListView.setPullLoadEnable(true);
		initData();
	}

	private void reflesh(){
		// Unlike onRefresh, this runs even while a request is out, and it hides the list behind
		// the loading view.
		pageIndex=1;
		bgaListView.setPullLoadEnable(true);
		getData(true);
	}
	
	/**
	 * Page the next request asks for. It is set to 1 on any reset, and after rows arrive it
	 * becomes the server's page number plus one, so a reply for page 2 makes the next load-more
	 * ask for page 3.
	 */
	private int pageIndex;
	private void initData() {
		allTypeButtonTv.setTextColor(getResources().getColor(R.color.red_deep_text));
		AgentButtonTv.setTextColor(getResources().getColor(R.color.grey_text));
		distributionButtonTv.setTextColor(getResources().getColor(R.color.grey_text));
		mode = 0;
		Type = 2;
		pageIndex = 1;
		// Read once here; every later request reuses this ID.
		agentID = JsonUtil.getUser(this).getSiteUnionUserID();
		getData(true);
	}

	@Override
	protected void initListener() {
		allTypeButtonTv.setOnClickListener(this);
		AgentButtonTv.setOnClickListener(this);
		distributionButtonTv.setOnClickListener(this);
		bgaListView.setOnItemClickListener(this);
		bgaListView.setDivider(null);
		inviteCodeTv.setOnClickListener(this);
		bgaListView.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_button_all_type:
			if(!ButtonUtil.isFastClick()){
				allTypeButtonTv.setTextColor(getResources().getColor(R.color.red_deep_text));
				AgentButtonTv.setTextColor(getResources().getColor(R.color.grey_text));
				distributionButtonTv.setTextColor(getResources().getColor(R.color.grey_text));
				mode =0;
				pageIndex = 1;
				bgaListView.setPullLoadEnable(true);
				// With the adapter dropped, the next successful reply builds a new one and
				// attaches it, replacing the previous tab's rows. Until then, item clicks do
				// nothing.
				mBandAdapter = null;
				getData(true);
			}
			break;
		case R.id.tv_button_agent:
			if(!ButtonUtil.isFastClick()){
				allTypeButtonTv.setTextColor(getResources().getColor(R.color.grey_text));
				AgentButtonTv.setTextColor(getResources().getColor(R.color.red_deep_text));
				distributionButtonTv.setTextColor(getResources().getColor(R.color.grey_text));
				mode = 2;
				pageIndex = 1;
				bgaListView.setPullLoadEnable(true);
				mBandAdapter = null;
				getData(true);
			}
			break;
		case R.id.tv_button_distribution:
			if(!ButtonUtil.isFastClick()){
				allTypeButtonTv.setTextColor(getResources().getColor(R.color.grey_text));
				AgentButtonTv.setTextColor(getResources().getColor(R.color.grey_text));
				distributionButtonTv.setTextColor(getResources().getColor(R.color.red_deep_text));
				mode = 1;
				pageIndex = 1;
				bgaListView.setPullLoadEnable(true);
				mBandAdapter = null;
				// The request is sent 500 ms later, but mode and pageIndex are already set, so a
				// reply for the previous tab that arrives meanwhile fails the stale check in
				// getData.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getData(true);
					}
				}, 500);
				
			}
			break;
		case R.id.tv_invite_code:
			if(!ButtonUtil.isFastClick()){
				showPopWindow();
			}
			break;
		default:
			break;
		}
	}

	private InviteCodePopupWindow popWindow;
	private void showPopWindow() {
		View rootView = View.inflate(this, R.layout.popup_invite_code, null);
		final TextView okTv = (TextView) rootView.findViewById(R.id.pop_btn_invite_code_ok);
		final EditText inviteCodeEt = (EditText) rootView.findViewById(R.id.pop_et_invite_code);
		if(popWindow==null){
			popWindow = new InviteCodePopupWindow(rootView,this);
		}
		okTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ButtonUtil.isFastClick()){
					String InviteCode = inviteCodeEt.getText().toString();
					String AgentID = JsonUtil.getUser(BrandHallActivity.this).getSiteUnionUserID();
					// Both the typed code and the signed-in user's ID must be non-empty; otherwise
					// a toast asks for the code. The popup is dismissed either way.
					if(!TextUtils.isEmpty(InviteCode) && !TextUtils.isEmpty(AgentID)){
						getBrandByInviteCode(AgentID,InviteCode);
					}else{
						WindowUtil.showToast(BrandHallActivity.this, "请输入邀请码！");
					}
					popWindow.dismiss();
				}
			}
		});
		popWindow.start();
	}
	
	/**
	 * 根据邀请码获取品牌
	 * @param AgentID
	 * @param InviteCode
	 */
	private void getBrandByInviteCode(String AgentID, String InviteCode) {
		// 邀请码由用户输入，需编码后再拼入查询串
		String encodedInviteCode;
		try {
			encodedInviteCode = URLEncoder.encode(InviteCode, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this fallback to the raw
			// text is not expected to run.
			encodedInviteCode = InviteCode;
		}
		HttpUtil.get("GetBrandByInviteCode?AgentID=" + AgentID+"&InviteCode="+encodedInviteCode, new JsonRequestCallBack(this) {
			@Override
			protected void success(String jsonText, ResponseInfo<String> arg0,String sourceText) {
			}
			@Override
			protected void success(boolean isSuccess, String jsonText, ResponseInfo<String> arg0, String sourceText) {
				super.success(isSuccess, jsonText, arg0, sourceText);
				if(isSuccess){
					// Only a reply flagged successful that also parses into an InviteBrandEntity
					// opens the introduction screen; other replies and failures do nothing here.
					InviteBrandEntity mInviteBrandEntity = JsonUtil.getJSONObject(BrandHallActivity.this, jsonText, InviteBrandEntity.class);
					if(mInviteBrandEntity!=null){
						Intent intent = new Intent(BrandHallActivity.this, BrandIntroduceActivity.class);
						intent.setAction("BrandHallInviteCode");
						intent.putExtra("InviteBrandEntity", mInviteBrandEntity);
						// Request code 300 is matched in onActivityResult.
						startActivityForResult(intent,300);//请求Activity
					}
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent mIntent = new Intent(this, BrandShowActivity.class);
		mIntent.setAction("BrandHall");
		if (mBandAdapter != null) {
			ArrayList<BrandEntity> mBrandEntityList = mBandAdapter.getSourceList();
			// The list's first position is skipped, so position maps to index position - 1. With 3
			// brands, position 3 opens index 2, while positions 0 and 4 open nothing.
			if (mBrandEntityList != null && mBrandEntityList.size() >= position) {
				if (position - 1 >= 0) {
					mIntent.putExtra("BrandEntity", mBrandEntityList.get(position - 1));
					startActivityForResult(mIntent, 300);
				}
			}
		}
	}
	
	//-------------------------------------获取数据---------------------------------------------
	/**
	 * 获取品牌数据
	 */
	private boolean isOnLoad;
	private void getData(final boolean isLoadingShow) {
		isOnLoad = true;
		if(isLoadingShow){
			bgaListView.setVisibility(View.GONE);
		}
		// Snapshot of the tab and page this request asks for, compared against the current values
		// when the reply comes back.
		final int sentMode = mode, sentPage = pageIndex;
		HttpUtil.get("GetMyBrand?AgentID="+agentID+"&Mode="+mode+"&Type="+Type+"&pageIndex="+pageIndex, new JsonPageRequestCallBack<BrandEntity>(this, null,viewLoadingLl,isLoadingShow,BrandEntity.class) {
			@Override
			public void success(String data, ArrayList<BrandEntity> list, Page page, ResponseInfo<String> responseInfo) {
				// A reply for another tab or page than the list now asks for (the tab was switched
				// meanwhile) is dropped; the request sent for the new tab brings its rows.
				if(sentMode != mode || sentPage != pageIndex){
					return;
				}
				bgaListView.setVisibility(View.VISIBLE);
				// Also reached after a tab switch, because the adapter was set to null there.
				if(mBandAdapter == null){
					mBandAdapter = new BrandAdapter(BrandHallActivity.this, R.layout.adapterview_my_brand, list,2);
					bgaListView.setAdapter(mBandAdapter);
				}else{
					// pageIndex equals sentPage here because of the check above. Page 1 replaces
					// the rows, later pages append, and an empty later page leaves the rows as
					// they are.
					if(pageIndex == 1){
						mBandAdapter.setData(list);
					}else if(list!=null && list.size()>0){
						mBandAdapter.addDataBehind(list);
					}
				}
				// onLoadFinish runs before pageIndex advances, so its first-page test sees the
				// page just loaded.
				onLoadFinish(page,list);
				isOnLoad=false;
				pageIndex = page.getP()+1;
			}

			@Override
			public void success(String jsonText, Page page, ResponseInfo<String> arg0) {
				isOnLoad=false;
				onLoadFinish(null,null);
				if(isLoadingShow){
					bgaListView.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void failure(ResponseInfo<String> arg0) {
				isOnLoad = false;
				onLoadFinish(null,null);
				if(isLoadingShow){
					bgaListView.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 300 is the request code used for both child screens; 400 is the result that asks for a
		// reload.
		if(requestCode == 300 && resultCode == 400){
			reflesh();
		}
	}
	
	//-------------------------------------上拉刷新下拉加载相关内容-------------------------------------
	@Override
	public void onRefresh() {
		// A pull while a request is out is ignored; otherwise this restarts from page 1 without
		// the loading view, keeping the current adapter.
		if(!isOnLoad){
			bgaListView.setPullLoadEnable(true);
			pageIndex = 1;
			getData(false);
		}
	}
	
	@Override
	public void onLoadMore() {
		if(!isOnLoad){
			// Asks for pageIndex, which the last reply already advanced past the loaded page.
			getData(false);
		}
	}
	
	private void onLoadFinish(Page mPage,ArrayList<BrandEntity> list) {
		// Called with null page and list after a failure or an empty reply, which only stops the
		// spinners and updates the refresh time.
		bgaListView.stopRefresh();
		bgaListView.stopLoadMore();
		bgaListView.setRefreshTime(MStringUtils.getSysTime());
		if(mPage != null){
			// A total of zero turns off loading more and shows the no-data hint in the footer.
			if(mPage.getAllcount() == 0){
				bgaListView.setPullLoadEnable(false);
				bgaListView.getmFooterView().show();
				bgaListView.getmFooterView().getmHintView().setText("暂无数据");
			}else{
				if(list != null){
					if(pageIndex == 1){
						// Fewer rows than page.getCount() means the last page was reached: with a
						// count of 10 and 7 rows, loading more is turned off and the footer shows
						// the total. A full page of 10 leaves loading more on.
						if(list.size() < mPage.getCount()){
							bgaListView.setPullLoadEnable(false);
							bgaListView.getmFooterView().show();
							bgaListView.getmFooterView().getmHintView().setText("已加载完,共" + mPage.getAllcount() + "条数据");
						}
					}else{
						if(list.size() < mPage.getCount()){
							bgaListView.setPullLoadEnable(false);
							bgaListView.getmFooterView().show();
							bgaListView.getmFooterView().getmHintView().setText("已加载完,共" + mPage.getAllcount() + "条数据");
						}
					}
				}
			}
		}
	}
}

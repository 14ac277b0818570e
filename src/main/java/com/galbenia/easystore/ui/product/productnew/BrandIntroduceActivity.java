/*
 * Shows one brand's details (name, logo and a web page for its id) and lets the user apply to
 * represent it. initView injects the views, then reads the launching Intent's action to decide
 * which entity arrives as an extra: a BrandEntity, a GoodsEntity or an InviteBrandEntity. A
 * GoodsEntity or invite entity triggers a GetBrandByID request whose result is fed to initData.
 * initData sets the bottom bar's visibility from the stored entities' status and renders the
 * brand. Either submit button builds or reuses an InviteBrandEntity, posts it to SetAgentBrand,
 * and on success hands it back to the caller with result code 200 and closes.
 */
package com.galbenia.easystore.ui.product.productnew;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.InviteBrandEntity;
import com.galbenia.easystore.json.service.chen.BrandEntity;
import com.galbenia.easystore.json.service.chen.GoodsEntity;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.ButtonUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;
import com.galbenia.easystore.utils.VolleyInstance;
import com.galbenia.easystore.utils.WindowUtil;
import com.galbenia.easystore.view.NetworkCircleImageView;

//品牌介绍
public class BrandIntroduceActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Brand page viewer; onKeyDown also uses its back history.
	 */
	@ViewInject(R.id.wv_brand_introduce)
	private WebView mWebView;

	/**
	 * Outer bottom bar; a status of 2, or an invite with apply status 2, hides it together with
	 * the inner rows.
	 */
	@ViewInject(R.id.rl_brand_introduce_bottom)
	private RelativeLayout bottomRl;
	@ViewInject(R.id.rl_brand_introduce_bottom_code)
	private RelativeLayout CodeRl;//让输入验证码显示
	@ViewInject(R.id.btn_brand_introduce_submit)
	private Button codeSubmitBtn;

	@ViewInject(R.id.rl_brand_introduce_bottom_submit2)
	private RelativeLayout codeSubmitRl2;//让提交申请按钮显示
	@ViewInject(R.id.btn_brand_introduce_submit2)
	private Button codeSubmitBtn2;
	@ViewInject(R.id.rl_brand_introduce_bottom_show_info)
	private RelativeLayout showStatusRl;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_introduce);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initTitleBar("品牌介绍");
	}

	/**
	 * Filled from Intent extras in getActionsAndSetData; which ones are set depends on the action,
	 * and initData and actionSubmit1 branch on which are non-null.
	 */
	private BrandEntity mBrandEntity;
	private GoodsEntity mGoodsEntity;
	private String action;
	private InviteBrandEntity mInviteBrandEntity;
	@ViewInject(R.id.et_brand_introduce_code)
	private EditText codeEt;

	/**
	 * Dispatches on the Intent action: MyBrandInfo may carry a BrandEntity, a GoodsEntity or both;
	 * BrandHallInfo carries a BrandEntity; BrandHallInviteCode carries an InviteBrandEntity. Any
	 * other action leaves all entities null and draws nothing.
	 */
	private void getActionsAndSetData() {
		Intent intent = getIntent();
		action = intent.getAction();

		if ("MyBrandInfo".equals(action)) {// 跳转到自己的品牌详情页
			mBrandEntity = (BrandEntity) intent
					.getSerializableExtra("mBrandEntity");
			mGoodsEntity = (GoodsEntity) intent
					.getSerializableExtra("GoodsEntity");
			if (mBrandEntity != null) {
				initData(mBrandEntity);
			}
			if (mGoodsEntity != null) {
				// When both extras are present, initData has already rendered mBrandEntity; the
				// fetched brand then arrives only as the argument, and initData still prefers the
				// non-null field, so it renders mBrandEntity again.
				getBrandByIDAndInitData(mGoodsEntity.getBrand_id() + "");
			}

		} else if ("BrandHallInfo".equals(action)) {// 跳转到品牌大厅详情
			mBrandEntity = (BrandEntity) intent
					.getSerializableExtra("mBrandEntity");
			// Runs even when the extra is missing; with field and argument both null, initData
			// only applies the invite check.
			initData(mBrandEntity);
		}else if("BrandHallInviteCode".equals(action)){
			mInviteBrandEntity = (InviteBrandEntity) intent
					.getSerializableExtra("InviteBrandEntity");
			if(mInviteBrandEntity!=null){
				// Apply status 2 hides the second submit bar before any brand data loads.
				if(mInviteBrandEntity.getApplyStatus() == 2){
					codeSubmitRl2.setVisibility(View.GONE);
				}
				getBrandByIDAndInitData(mInviteBrandEntity.getBrand_id()+"");
			}

		}
	}

	/**
	 * Fetches a brand by id for the current user's SiteUnionUserID and passes the parsed
	 * BrandEntity to initData; failure and cancel do nothing, so the screen stays as it was.
	 */
	private void getBrandByIDAndInitData(String brand_id) {

		if (!TextUtils.isEmpty(brand_id)) {
			String AgentID = JsonUtil.getUser(this).getSiteUnionUserID();

			HttpUtil.get(
					"GetBrandByID?AgentID=" + AgentID + "&brand_id=" + brand_id,
					new JsonRequestCallBack(this, false) {
						@Override
						protected void success(String jsonText,
								ResponseInfo<String> responseInfo,
								String sourceText) {
							// The parsed brand goes only into the argument; the field mBrandEntity
							// is left unchanged, so actionSubmit1's brand branch still depends on
							// the Intent extra.
							BrandEntity mBrandEntity = JsonUtil.getJSONObject(
									BrandIntroduceActivity.this, jsonText,
									BrandEntity.class);
							initData(mBrandEntity);

						}

						@Override
						protected void failure(HttpException exception,
								String message) {

						}

						@Override
						protected void cancel() {

						}
					});
		}

	}

	@ViewInject(R.id.tv_brand_info_name)
	private TextView nameTv;
	@ViewInject(R.id.iv_brand_info_img)
	private NetworkCircleImageView imgIv;
	/**
	 * Applies bottom-bar visibility in three layers, each overriding the previous: first from
	 * mGoodsEntity status, then from mBrandEntity status, then the invite's apply status 2 hides
	 * everything. Example: goods status 1 shows the status panel, but a brand status 3 then shows
	 * the code row and hides that panel. Statuses other than 1, 2 and 3 leave visibility
	 * untouched. Content comes from the field mBrandEntity when set, otherwise from the argument.
	 */
	private void initData(BrandEntity brandEntity) {
		//设置底栏显示
		if(mGoodsEntity != null){
			if(mGoodsEntity.getStatus() == 3){
					CodeRl.setVisibility(View.VISIBLE);
					showStatusRl.setVisibility(View.GONE);
			}else if(mGoodsEntity.getStatus() == 2){
				CodeRl.setVisibility(View.GONE);
				showStatusRl.setVisibility(View.GONE);
				bottomRl.setVisibility(View.GONE);
			}else if(mGoodsEntity.getStatus() == 1){
				CodeRl.setVisibility(View.GONE);
				showStatusRl.setVisibility(View.VISIBLE);
			}
		}

		//结合传进来的brandEntity设置标题
		if (mBrandEntity != null) {// 可能是跳转我的品牌的，可能是品牌大厅的
			if(mBrandEntity.getStatus() == 3){
				CodeRl.setVisibility(View.VISIBLE);
				showStatusRl.setVisibility(View.GONE);
			}else if(mBrandEntity.getStatus() == 2){
				CodeRl.setVisibility(View.GONE);
				showStatusRl.setVisibility(View.GONE);
				bottomRl.setVisibility(View.GONE);
			}else if(mBrandEntity.getStatus() == 1){
				CodeRl.setVisibility(View.GONE);
				showStatusRl.setVisibility(View.VISIBLE);
			}

			

			if (!TextUtils.isEmpty(mBrandEntity.getName())) {
				nameTv.setText(mBrandEntity.getName());
			}
			if (!TextUtils.isEmpty(mBrandEntity.getLogo())) {
				// If formatting or setting the logo URL throws, an empty URL is set instead.
				try {
					imgIv.setImageUrl(MStringUtils.bitmapUrlFormat(mBrandEntity
							.getLogo()), VolleyInstance.getInstance(this)
							.getmImageLoader());
				} catch (Exception e) {
					e.printStackTrace();
					imgIv.setImageUrl("", VolleyInstance.getInstance(this)
							.getmImageLoader());
				}

			}
			// 浏览器加载品牌页面
			if(!TextUtils.isEmpty(mBrandEntity.getBrand_id()+"")){
				// Loads the brand's page by appending its id to a fixed base address.
				mWebView.loadUrl("http://brand.shop.example/brand/"+mBrandEntity.getBrand_id());

			}


		} else if (brandEntity != null) {//品牌大厅点击进来的
			
			if (!TextUtils.isEmpty(brandEntity.getName())) {
				nameTv.setText(brandEntity.getName());
			}
			if (!TextUtils.isEmpty(brandEntity.getLogo())) {
				try {
					imgIv.setImageUrl(MStringUtils.bitmapUrlFormat(brandEntity
							.getLogo()), VolleyInstance.getInstance(this)
							.getmImageLoader());
				} catch (Exception e) {
					e.printStackTrace();
					imgIv.setImageUrl("", VolleyInstance.getInstance(this)
							.getmImageLoader());
				}
				
			}
			// 浏览器加载品牌页面
			if(!TextUtils.isEmpty(brandEntity.getBrand_id()+"")){
				mWebView.loadUrl("http://brand.shop.example/brand/"+brandEntity.getBrand_id());
			}

		}
		if (mInviteBrandEntity!=null&&mInviteBrandEntity.getApplyStatus() == 2) {
			CodeRl.setVisibility(View.GONE);
			showStatusRl.setVisibility(View.GONE);
			bottomRl.setVisibility(View.GONE);
		}

	}

	/**
	 * Views must be injected here before getActionsAndSetData touches them, and before
	 * initListener registers clicks on the injected buttons.
	 */
	@Override
	protected void initView() {
		ViewUtils.inject(this);
		//接收上个activity的Action 检测 action确定携带的参数
		getActionsAndSetData();
	}

	@Override
	protected void initListener() {
		codeSubmitBtn.setOnClickListener(this);
		codeSubmitBtn2.setOnClickListener(this);
	}

	/**
	 * Each button acts only when ButtonUtil.isFastClick returns false.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_brand_introduce_submit:
			if(!ButtonUtil.isFastClick()){
				actionSubmit1();
			}
//			申请
			break;
		case R.id.btn_brand_introduce_submit2:
			if(!ButtonUtil.isFastClick()){
				actionSubmit2();
			}
//			申请
			break;

		default:
			break;
		}
	}

	/**
	 * 第二种申请
	 */
	private void actionSubmit2() {
		// Reuses the invite entity from the Intent, stamping it with the current user's id before
		// posting; without one only a toast is shown.
		if(mInviteBrandEntity!=null){
			mInviteBrandEntity.setSiteUnionUserID(JsonUtil.getUser(this).getSiteUnionUserID());
			setAgentBrand(mInviteBrandEntity);
		}else{
			WindowUtil.showToast(this, "邀请码错误");
		}

	}

	/**
	 * 第一种申请
	 * 检测申请的是否用的是BrandEntity或GoodsEntity
	 */
	private void actionSubmit1() {
		// Only a status-3 entity can apply with a code. mBrandEntity takes priority, and
		// mGoodsEntity is used only when no BrandEntity extra was given; if neither qualifies, the
		// click does nothing.
		if (mBrandEntity != null&&mBrandEntity.getStatus() == 3) {
			
				String code = codeEt.getText().toString();
				
				if(!TextUtils.isEmpty(code)){
					InviteBrandEntity mInviteBrandEntity = new InviteBrandEntity();

					mInviteBrandEntity.setSiteUnionUserID(JsonUtil.getUser(this).getSiteUnionUserID());
					mInviteBrandEntity.setManufacturerBrandID(mBrandEntity.getManufacturerBrandID());

					// Maps IsCheck onto the request status: 1 stays 1, 2 stays 2, anything else
					// (e.g. 0) becomes -1.
					int newStatus = -1;
					if(mBrandEntity.getIsCheck()==1){
						newStatus = 1;
					}else if(mBrandEntity.getIsCheck()==2){
						newStatus = 2;
					}
					mInviteBrandEntity.setStatus(newStatus);
					mInviteBrandEntity.setInputInviteCode(code);
					mInviteBrandEntity.setType(mBrandEntity.getType());

					setAgentBrand(mInviteBrandEntity);
				}else{
					WindowUtil.showToast(this, "邀请码不能为空!");
				}

		}else if(mBrandEntity == null && mGoodsEntity!= null&& mGoodsEntity.getStatus() == 3){
			String code = codeEt.getText().toString();
			if(!TextUtils.isEmpty(code)){
				InviteBrandEntity mInviteBrandEntity = new InviteBrandEntity();

				mInviteBrandEntity.setSiteUnionUserID(JsonUtil.getUser(this).getSiteUnionUserID());
				mInviteBrandEntity.setManufacturerBrandID(mGoodsEntity.getManufacturerBrandID());

				int newStatus = -1;
				if(mGoodsEntity.getIsCheck()==1){
					newStatus = 1;
				}else if(mGoodsEntity.getIsCheck()==2){
					newStatus = 2;
				}
				mInviteBrandEntity.setStatus(newStatus);
				mInviteBrandEntity.setInputInviteCode(code);
				mInviteBrandEntity.setType(mGoodsEntity.getType());

				setAgentBrand(mInviteBrandEntity);
			}else{
				WindowUtil.showToast(this, "邀请码不能为空!");
			}
		}


	}


	

	/**
	 * Back first walks the WebView's history; only when it has none does the activity's default
	 * handling run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends the entity serialized by fastjson as the body parameter named params. The plain
	 * success overload is empty. The boolean overload calls super first and, on success, returns
	 * the same entity under the extra mInviteBrandEntity with result code 200 and finishes.
	 * Failure and cancel leave the screen open.
	 */
	private void setAgentBrand(final InviteBrandEntity mInviteBrandEntity) {
		if(mInviteBrandEntity == null){
			WindowUtil.showToast(this, "操作失败!");
		}else{
			RequestParams params = new RequestParams();
			params.addBodyParameter("params",
					JSON.toJSONString(mInviteBrandEntity));
			HttpUtil.post("SetAgentBrand",
					params, new JsonRequestCallBack(this,false) {
						@Override
						protected void success(String jsonText,
								ResponseInfo<String> responseInfo,
								String sourceText) {

						}

						@Override
						protected void success(boolean isSuccess,
								String jsonText,
								ResponseInfo<String> responseInfo,
								String sourceText) {
							super.success(isSuccess, jsonText, responseInfo,
									sourceText);
							if (isSuccess) {
								Intent intent = new Intent();
								intent.putExtra("mInviteBrandEntity", mInviteBrandEntity);
								setResult(200, intent);
								finish();
							}
						}

						@Override
						protected void failure(HttpException exception,
								String message) {

						}

						@Override
						protected void cancel() {

						}
					});

		}
	}
}

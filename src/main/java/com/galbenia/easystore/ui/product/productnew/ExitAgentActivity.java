/*
 * Lets the user stop acting as agent for one brand. initView injects the views and reads a
 * BrandEntity extra. initData stores the current user's SiteUnionUserID and the brand's
 * ManufacturerBrandID and shows the brand's logo and name. The confirm button sends both ids in a
 * GetIsForbidBrnad GET request; on success it returns an InviteBrandEntity with status 3 under
 * result code 200 and finishes.
 */
package com.galbenia.easystore.ui.product.productnew;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.InviteBrandEntity;
import com.galbenia.easystore.json.service.chen.BrandEntity;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.ButtonUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;
import com.galbenia.easystore.utils.VolleyInstance;
import com.galbenia.easystore.view.NetworkCircleImageView;

public class ExitAgentActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.iv_agent_product_img)
	private NetworkCircleImageView agentIv;
	@ViewInject(R.id.tv_agent_product_instruction)
	private TextView instructionTv;
	@ViewInject(R.id.btn_agent_product_back)
	private Button productBackButton;
	@ViewInject(R.id.btn_agent_product_instruction)
	private Button productInstructionButton;
	/**
	 * Both ids are set only in initData; with no BrandEntity extra, AgentID stays null and the
	 * confirm button sends nothing.
	 */
	private String AgentID;//获取退出代理
	private int ManufacturerBrandID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit_agent);
		initTitleBar("退出代理");
	}

	/**
	 * Uses buttons injected in initView, so it depends on that running first.
	 */
	@Override
	protected void initListener() {
		productInstructionButton.setOnClickListener(this);
		productBackButton.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		BrandEntity mBrandEntity = (BrandEntity) getIntent()
				.getSerializableExtra("BrandEntity");
		initData(mBrandEntity);
	}

	private void initData(BrandEntity mBrandEntity) {
		if (mBrandEntity != null) {
			AgentID = JsonUtil.getUser(this).getSiteUnionUserID();
			ManufacturerBrandID = mBrandEntity.getManufacturerBrandID();
			
			// A failure while formatting or setting the logo URL falls back to an empty URL.
			try {
				agentIv.setImageUrl(
						MStringUtils.bitmapUrlFormat(mBrandEntity
								.getLogo()), VolleyInstance.getInstance(this)
								.getmImageLoader());
			} catch (Exception e) {
				e.printStackTrace();
				agentIv.setImageUrl("", VolleyInstance.getInstance(this)
						.getmImageLoader());
			}
			instructionTv.setText(mBrandEntity.getName());
			

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_agent_product_instruction:
			// The braceless ifs nest: the request goes out only when isFastClick returns false and
			// AgentID is non-empty.
			if(!ButtonUtil.isFastClick())
			if (!TextUtils.isEmpty(AgentID)
					&& !TextUtils.isEmpty(ManufacturerBrandID+""))
				exitAgent(AgentID, ManufacturerBrandID+"");

			break;
		case R.id.btn_agent_product_back:
			if(!ButtonUtil.isFastClick())
			finish();

			break;

		default:
			break;
		}
	}

	private void exitAgent(String AgentID, String ManufacturerBrandID) {
		HttpUtil.get(
				"GetIsForbidBrnad?AgentID=" + AgentID
				+"&ManufacturerBrandID=" + ManufacturerBrandID,
				new JsonRequestCallBack(this, true) {
					@Override
					protected void success(String jsonText,
							ResponseInfo<String> responseInfo, String sourceText) {

					}

					// On success the confirm button is hidden, then the caller receives a new
					// InviteBrandEntity whose only field set here is status 3; failure and cancel
					// do nothing.
					@Override
					protected void success(boolean isSuccess, String jsonText,
							ResponseInfo<String> responseInfo, String sourceText) {
						super.success(isSuccess, jsonText, responseInfo,
								sourceText);
						if (isSuccess) {
							productInstructionButton.setVisibility(View.GONE);
							Intent intent = new Intent();
							InviteBrandEntity mInviteBrandEntity = new InviteBrandEntity();
							mInviteBrandEntity.setStatus(3);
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

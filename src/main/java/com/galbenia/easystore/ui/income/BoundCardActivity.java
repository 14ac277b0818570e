/*
 * Collects the bank name, card number, holder name, ID number and a repeated card number, checks
 * them, and posts them as JSON to UpdateAgentBank. All fields except the confirmation start filled
 * from the cached User in initView. On a successful reply the same four values are written into
 * the cached User and saved through PreferenceUtils. The submitted entity is then passed to
 * BoundSuccessActivity and this screen closes.
 */
package com.galbenia.easystore.ui.income;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.account.User;
import com.galbenia.easystore.json.service.income.BrandCardEntity;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.PreferenceUtils;
import com.galbenia.easystore.utils.WindowUtil;

/**
 * Description : 绑定银行卡界面
 */
public class BoundCardActivity extends BaseActivity {

	@ViewInject(R.id.et_band)
	private EditText mEditBand;

	@ViewInject(R.id.et_idcard)
	private EditText mEditIdCard;

	@ViewInject(R.id.et_name)
	private EditText mEditName;

	@ViewInject(R.id.et_number)
	private EditText mEditNum;

	@ViewInject(R.id.et_number_ok)
	private EditText mEditOK;

	/**
	 * Agent id sent with the binding. It is set in initView from the cached user's
	 * SiteUnionUserID, so initView must have run before the confirm button is pressed.
	 */
	private String agentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_bound_card);
		initTitleBar("绑定银行卡", "确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Values are trimmed, so a field holding only spaces counts as empty. Checks run
				// in order and only the first failure reports: with both bank and card number
				// empty, only the bank-name toast appears.
				final String strBand = mEditBand.getText().toString().trim();
				final String strNum = mEditNum.getText().toString().trim();
				final String strName = mEditName.getText().toString().trim();
				final String strIdCard = mEditIdCard.getText().toString().trim();
				String strNumOk = mEditOK.getText().toString().trim();
				if (TextUtils.isEmpty(strBand)) {
					WindowUtil.showToast(BoundCardActivity.this, "开户行不能为空");
				} else if (TextUtils.isEmpty(strNum)) {
					WindowUtil.showToast(BoundCardActivity.this, "银行卡号不能为空");
				} else if (TextUtils.isEmpty(strName)) {
					WindowUtil.showToast(BoundCardActivity.this, "开户人姓名不能为空");
				} else if (TextUtils.isEmpty(strIdCard)) {
					WindowUtil.showToast(BoundCardActivity.this, "身份证号不能为空");
				} else if (TextUtils.isEmpty(strNumOk)) {
					WindowUtil.showToast(BoundCardActivity.this, "二次确认卡号不能为空");
				} else if (WindowUtil.isBandCard(BoundCardActivity.this, strNum)) {
					if (WindowUtil.isIdCard(BoundCardActivity.this, strIdCard)) {
						if (!strNum.equals(strNumOk)) {
							WindowUtil.showToast(BoundCardActivity.this, "两次输入卡号不一致");
						} else {
							// Kept final so the callback can forward this same entity to the
							// success screen.
							final BrandCardEntity brandCardEntity = new BrandCardEntity(strBand, strNum, strName, strIdCard, agentId);
							RequestParams params = new RequestParams();
							// The whole entity goes as one body field named params, holding its
							// fastjson text.
							params.addBodyParameter("params", JSON.toJSONString(brandCardEntity));
							HttpUtil.post("UpdateAgentBank", params, new JsonRequestCallBack(BoundCardActivity.this) {

								@Override
								protected void success(String jsonText, ResponseInfo<String> responseInfo, String sourceText) {

								}

								@Override
								protected void success(boolean isSuccess, String jsonText, ResponseInfo<String> responseInfo, String sourceText) {
									// super.success runs first, so the base callback handles the
									// reply before this screen acts on isSuccess.
									super.success(isSuccess, jsonText, responseInfo, sourceText);
									if (isSuccess) {
										// Uses the same mapping that initView reads back: bank to
										// AccName, ID to IDCard, name to TrueName, card number to
										// AccCard. Saving the user lets later screens that read
										// the cached user see the new card.
										User user = JsonUtil.getUser(BoundCardActivity.this);
										user.setAccName(strBand);
										user.setIDCard(strIdCard);
										user.setTrueName(strName);
										user.setAccCard(strNum);
										PreferenceUtils.getInstance(BoundCardActivity.this).saveObject(user);
										Intent intent = new Intent(BoundCardActivity.this, BoundSuccessActivity.class);
										// BoundSuccessActivity reads this with
										// getSerializableExtra under the same key.
										intent.putExtra("entity", brandCardEntity);
										startActivity(intent);
										finish();
									}
								}

								@Override
								protected void failure(HttpException exception, String message) {

								}

								@Override
								protected void cancel() {

								}

							});
						}
					}
				}
			}
		});
	}

	@Override
	protected void initView() {
		// Injection must come first, because the @ViewInject fields stay null until it runs and
		// the setText calls below depend on them.
		ViewUtils.inject(this);
		agentId = JsonUtil.getUser(this).getSiteUnionUserID();
		User user = JsonUtil.getUser(this);
		// The confirmation field is not filled, so even an unchanged pre-filled card number must
		// be retyped before it can be sent.
		mEditBand.setText(user.getAccName());
		mEditIdCard.setText(user.getIDCard());
		mEditName.setText(user.getTrueName());
		mEditNum.setText(user.getAccCard());
	}

	@Override
	protected void initListener() {

	}

}

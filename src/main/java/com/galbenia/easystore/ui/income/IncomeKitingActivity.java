/*
 * Lets the agent request a withdrawal. It shows the amount passed in the money extra, then posts
 * the amount the user types, with the agent id, as JSON to AddAppWithdraw. A user with no bound
 * card number is sent to BoundCardActivity instead, and this screen is finished. A successful
 * reply closes the screen.
 */
package com.galbenia.easystore.ui.income;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.IncomeKitingEntity;
import com.galbenia.easystore.json.service.account.User;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.WindowUtil;

/**
 * Description : 提现
 */
public class IncomeKitingActivity extends BaseActivity {

	@ViewInject(R.id.et_money)
	private EditText mEditText;

	@ViewInject(R.id.tv_money)
	private TextView mTextMoney;

	private String agentId;

	/**
	 * Amount from the money extra, used only for display. The amount sent is the one the user
	 * types.
	 */
	private String strMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_kiting_ui);
		initTitleBar("提现", "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not trimmed, so only an empty field is refused here, and spaces are sent as
				// typed.
				final String money = mEditText.getText().toString();
				if (TextUtils.isEmpty(money)) {
					WindowUtil.showToast(IncomeKitingActivity.this, "提现金额不能为空");
				} else {
					getData(money);
				}
			}
		});
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		agentId = JsonUtil.getUser(this).getSiteUnionUserID();
		strMoney = getIntent().getStringExtra("money");
		// Appending an empty string turns a missing extra into the text null instead of passing
		// null.
		mTextMoney.setText(strMoney + "");
		User user = JsonUtil.getUser(this);
		// An empty card number on the cached user is treated as no bound card. BoundCardActivity
		// is opened and this screen is finished.
		if (TextUtils.isEmpty(user.getAccCard())) {
			// 没有绑定银行卡
			Intent intent = new Intent(this, BoundCardActivity.class);
			startActivity(intent);
			finish();
		}

	}

	@Override
	protected void initListener() {

	}

	private void getData(final String money) {
		// The request body is a single params field holding the fastjson text of the agent id and
		// amount.
		IncomeKitingEntity entity = new IncomeKitingEntity(agentId, money);
		RequestParams params = new RequestParams();
		params.addBodyParameter("params", JSON.toJSONString(entity));
		// Shown before the post and dismissed from the callback's cancel().
		final ProgressDialog dialog = WindowUtil.showProgressDialog(IncomeKitingActivity.this, "提现申请中");
		HttpUtil.post("AddAppWithdraw", params, new JsonRequestCallBack(IncomeKitingActivity.this) {

			@Override
			protected void success(String jsonText, ResponseInfo<String> responseInfo, String sourceText) {

			}

			@Override
			protected void success(boolean isSuccess, String jsonText, ResponseInfo<String> responseInfo, String sourceText) {
				super.success(isSuccess, jsonText, responseInfo, sourceText);
				// Only a successful reply closes the screen. Otherwise it stays open with the
				// typed amount still in place.
				if (isSuccess) {
					finish();
				}
			}

			@Override
			protected void failure(HttpException exception, String message) {

			}

			@Override
			protected void cancel() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

}

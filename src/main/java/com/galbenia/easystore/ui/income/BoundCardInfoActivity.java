/*
 * Shows the bound holder name, card number and bank from the cached User. It also asks
 * GetIsUpBankInfo whether to offer the rebind button or a notice text instead. Both happen in
 * onResume, so each return to this screen reads the user again and repeats the server check. The
 * action button opens BoundCardActivity.
 */
package com.galbenia.easystore.ui.income;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.account.User;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.WindowUtil;

/**
 * Description : 绑定银行卡详情主界面
 */
public class BoundCardInfoActivity extends BaseActivity {

	@ViewInject(R.id.layout)
	private RelativeLayout mLayout;

	@ViewInject(R.id.btn_action)
	private TextView mTextAction;

	@ViewInject(R.id.tv_toast)
	private TextView mTextToast;

	@ViewInject(R.id.tv_name)
	private TextView mTextName;

	@ViewInject(R.id.tv_num)
	private TextView mTextNum;

	@ViewInject(R.id.tv_band)
	private TextView mTextBrand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_brand_card_info);
		initTitleBar("绑定银行卡");
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading the user on every resume, not once, picks up values another screen saved while
		// this one was in the background.
		User user = JsonUtil.getUser(this);
		mTextName.setText(user.getTrueName());
		// The raw card number is not shown. Only the replaceStr result with '*' and 4, 4 reaches
		// the view.
		mTextNum.setText(WindowUtil.replaceStr(user.getAccCard(), "*", 4, 4));
		mTextBrand.setText(user.getAccName());
		check();
	}

	@Override
	protected void initListener() {
		mTextAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BoundCardInfoActivity.this, BoundCardActivity.class);
				startActivity(intent);
			}
		});
	}

	private void check() {
		// This dialog is dismissed from the callback's cancel().
		final ProgressDialog dialog = WindowUtil.showProgressDialog(this, "获取数据中");
		// The agent id goes as a query parameter, and only the reply's isSuccess decides which of
		// the two views is visible.
		HttpUtil.get("GetIsUpBankInfo?AgentID=" + JsonUtil.getUser(this).getSiteUnionUserID(), new JsonRequestCallBack(this) {

			@Override
			protected void success(String jsonText, ResponseInfo<String> responseInfo, String sourceText) {

			}

			@Override
			protected void success(boolean isSuccess, String jsonText, ResponseInfo<String> responseInfo, String sourceText) {
				super.success(isSuccess, jsonText, responseInfo, sourceText);
				// After a reply, exactly one of the action button and the notice text is visible:
				// success shows the button, anything else shows the notice.
				if (isSuccess) {
					mTextToast.setVisibility(View.GONE);
					mTextAction.setVisibility(View.VISIBLE);
				} else {
					mTextAction.setVisibility(View.GONE);
					mTextToast.setVisibility(View.VISIBLE);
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

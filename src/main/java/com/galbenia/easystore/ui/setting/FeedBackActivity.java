/*
 * Collects free-text feedback, posts it to the AddFeedBack endpoint and closes the screen once the
 * server accepts it. The Submit action sits in the title bar set up in onCreate. initView injects
 * the text field and reads the agent id that goes into each FeedBackEntity.
 */
package com.galbenia.easystore.ui.setting;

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
import com.galbenia.easystore.json.FeedBackEntity;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.WindowUtil;

/**
 * 用户反馈
 * 
 */
public class FeedBackActivity extends BaseActivity {

	@ViewInject(R.id.et_text)
	private EditText mEditText;

	private String agentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_feedback);

		initTitleBar("用户反馈", "提交", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed first, so input of only spaces counts as empty and only shows the prompt
				// toast.
				String content = mEditText.getText().toString().trim();

				if (TextUtils.isEmpty(content)) {
					WindowUtil.showToast(FeedBackActivity.this, "请输入您的建议");
				} else {
					FeedBackEntity feedBackEntity = new FeedBackEntity(
							agentId, content);
					RequestParams params = new RequestParams();
					// The entity travels as one JSON string in a body field named "params".
					params.addBodyParameter("params",
							JSON.toJSONString(feedBackEntity));

					HttpUtil.post("AddFeedBack", params,
							new JsonRequestCallBack(FeedBackActivity.this) {

								@Override
								protected void success(boolean isSuccess,
										String strInfo,
										ResponseInfo<String> responseInfo,
										String rawData) {
									super.success(isSuccess, strInfo,
											responseInfo, rawData);
									// The screen closes only on success. On a refusal or a
									// transport failure the typed text stays, so the user can
									// submit again.
									if (isSuccess) {
										FeedBackActivity.this.finish();
									}
								}

								@Override
								protected void success(String strInfo,
										ResponseInfo<String> responseInfo,
										String rawData) {
								}

								@Override
								protected void failure(HttpException error,
										String msg) {
								}

								@Override
								protected void cancel() {
								}
							});
				}
			}
		});
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		agentId = JsonUtil.getUser(this).getSiteUnionUserID();
	}

	@Override
	protected void initListener() {

	}
}

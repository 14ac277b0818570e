/*
 * Asks the user to confirm removing one agent product. "Yes" closes the box and sends a GET to
 * GetDelAgentGood with the product id, and a progress dialog shows while the request runs. When
 * the callback reports success, the host activity is given RESULT_OK and finished. A network
 * failure shows a retry toast instead.
 */
package com.galbenia.easystore.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.utils.WindowUtil;

/**
 * 删除商品确认框：确定后删除该代理商商品，成功则以 RESULT_OK 关闭所在页面
 */
public class ProductDeleteDialog extends Dialog implements View.OnClickListener {

	private Activity activity;
	private String agentGoodsID;

	public ProductDeleteDialog(Activity activity, String agentGoodsID) {
		super(activity);
		this.activity = activity;
		this.agentGoodsID = agentGoodsID;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_product_delete);
		findViewById(R.id.btn_yes).setOnClickListener(this);
		findViewById(R.id.btn_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yes:
			// The confirmation box is dismissed before the request starts, so only the progress
			// dialog stays on screen.
			dismiss();
			delete();
			break;
		case R.id.btn_no:
			dismiss();
			break;
		}
	}

	private void delete() {
		final ProgressDialog dialog = WindowUtil.showProgressDialog(activity, "删除中");
		// Status=2 是删除标记，与列表中删除商品相同
		HttpUtil.get("GetDelAgentGood?AgentGoodsID=" + agentGoodsID + "&Status=2", new JsonRequestCallBack(activity) {
			@Override
			protected void success(String jsonText, ResponseInfo<String> responseInfo, String sourceText) {

			}

			@Override
			protected void success(boolean isSuccess, String jsonText, ResponseInfo<String> responseInfo, String sourceText) {
				super.success(isSuccess, jsonText, responseInfo, sourceText);
				if (isSuccess) {
					// Nothing happens on a reported failure beyond what the base callback does;
					// the activity stays open.
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
			}

			@Override
			protected void failure(HttpException exception, String msg) {
				WindowUtil.showToast(activity, "删除失败，请稍后重试");
			}

			@Override
			protected void cancel() {
				// The progress dialog is closed only here. The check skips a missing dialog or one
				// that is already closed.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

}

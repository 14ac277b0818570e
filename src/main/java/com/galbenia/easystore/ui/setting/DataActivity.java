/*
 * Shows the signed-in user's nickname, address and account from the stored user, and lets the
 * nickname and address be changed. Nickname and address edits go to EditActivity for a result.
 * onActivityResult then sends the new value to the server through update, whose callback either
 * writes both fields into the stored user or restores them from it. The id card and password rows
 * only open other screens, and the password screen gets the account. The string fields hold the
 * values last shown and are shared between the result handler and the callback.
 */
package com.galbenia.easystore.ui.setting;

import android.content.Intent;
import android.net.Uri;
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
import com.galbenia.easystore.ui.EditActivity;
import com.galbenia.easystore.ui.account.FindPasswdActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.PreferenceUtils;

/**
 * 个人资料补充
 *
 */
public class DataActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.layout_nickname)
	private RelativeLayout mLayoutNickName;
	@ViewInject(R.id.layout_address)
	private RelativeLayout mLayoutAddress;
	@ViewInject(R.id.tv_passwd)
	private TextView mTextPasswd;
	@ViewInject(R.id.tv_nickname)
	private TextView mTextNickname;
	@ViewInject(R.id.tv_account)
	private TextView mTextAccount;
	@ViewInject(R.id.tv_address)
	private TextView mTextAddress;
	@ViewInject(R.id.tv_card)
	private TextView mTextCard;

	/**
	 * Copies of the shown values. The success callback saves both nickname and address, so each
	 * must hold either the stored value or the one just sent.
	 */
	private String mStrNickname;
	private String mStrAddress;
	private String mStrAccount;
	/**
	 * Taken from the stored user's SiteUnionUserID and sent as AgentID on every update.
	 */
	private String agentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_data);

		initTitleBar("个人资料补充");
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);

		User user = JsonUtil.getUser(this);
		mTextNickname.setText(user.getName());
		mTextAddress.setText(user.getAddress());
		mTextAccount.setText(user.getAccount());
		mStrNickname = user.getName();
		mStrAddress = user.getAddress();
		mStrAccount = user.getAccount();

		agentId = JsonUtil.getUser(this).getSiteUnionUserID();
	}

	@Override
	protected void initListener() {
		mTextPasswd.setOnClickListener(this);
		mLayoutAddress.setOnClickListener(this);
		mLayoutNickName.setOnClickListener(this);
		mTextCard.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_card:// 上传身份证
			Intent upLoadIdCard = new Intent(this, UpLoadIdCardActivity.class);
			startActivity(upLoadIdCard);
			break;
		case R.id.tv_passwd:// 修改密码
			Intent findPassword = new Intent(this, FindPasswdActivity.class);
			findPassword.putExtra("account", mStrAccount);
			startActivity(findPassword);
			break;
		case R.id.layout_nickname:// 修改昵称
			Intent modifyName = new Intent(this, EditActivity.class);
			// EditActivity gets the current label as its starting text. The request code tells
			// onActivityResult which field came back: 20 for nickname, 10 for address.
			modifyName.putExtra("show", mTextNickname.getText().toString() + "");
			modifyName.putExtra("hint", "请输入昵称");
			modifyName.putExtra("title", "编辑昵称");
			startActivityForResult(modifyName, 20);
			break;
		case R.id.layout_address:// 修改地址
			Intent modifyAddress = new Intent(this, EditActivity.class);
			modifyAddress.putExtra("show", mTextAddress.getText().toString()
					+ "");
			modifyAddress.putExtra("hint", "请输入地址");
			modifyAddress.putExtra("title", "编辑地址");
			startActivityForResult(modifyAddress, 10);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit leaves the labels, fields and server untouched; only RESULT_OK reads
		// the "data" extra.
		if (resultCode == RESULT_OK) {
			String result = data.getStringExtra("data");
			if (requestCode == 10) {// 修改地址
				mStrAddress = result;
				// The label changes right away; the stored user changes only after the server
				// reports success, and a refused or failed change shows the stored values again.
				mTextAddress.setText(mStrAddress);
				// Uri.encode keeps characters such as & or spaces from splitting the query, e.g.
				// "a&b" is sent as a%26b.
				update("&Address=" + Uri.encode(mStrAddress));
			} else if (requestCode == 20) { // 修改昵称
				mStrNickname = result;
				mTextNickname.setText(mStrNickname);
				update("&Name=" + Uri.encode(mStrNickname));
			}
		}
	}

	/**
	 * 修改地址、昵称
	 */
	private void update(String query) {

		// query holds one extra query pair with its value encoded, e.g. "&Address=..." or
		// "&Name=...", appended after AgentID.
		HttpUtil.get("GetUpdateAgentOtherInfo?AgentID=" + agentId + query,
				new JsonRequestCallBack(this) {

					@Override
					protected void success(boolean isSuccess, String strInfo,
							ResponseInfo<String> responseInfo, String rawData) {
						super.success(isSuccess, strInfo, responseInfo,
								rawData);
						// Both fields are written back, not only the edited one. The other field
						// still holds the stored value, so saving it changes nothing.
						if (isSuccess) {
							User user = JsonUtil.getUser(DataActivity.this);
							user.setName(mStrNickname);
							user.setAddress(mStrAddress);
							PreferenceUtils.getInstance(DataActivity.this)
									.saveObject(user);
						} else {
							// A refusal reuses the failure path with no exception, so the rollback
							// lives in one place.
							failure(null, strInfo);
						}
					}

					// This overload does nothing here; the result is handled in the overload that
					// carries the isSuccess flag.
					@Override
					protected void success(String strInfo,
							ResponseInfo<String> responseInfo, String rawData) {
					}

					@Override
					protected void failure(HttpException error, String msg) {
						// 未保存的修改不留在界面和缓存中
						User user = JsonUtil.getUser(DataActivity.this);
						mStrNickname = user.getName();
						mStrAddress = user.getAddress();
						mTextNickname.setText(mStrNickname);
						mTextAddress.setText(mStrAddress);
					}

					@Override
					protected void cancel() {
					}

				});
	}
}

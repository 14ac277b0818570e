/*
 * Login screen that prefills the last saved account and decrypted password and warns when offline.
 * The title bar's done action checks the input, then sends the account, the hashed password and a
 * device identifier. If the response parses to a User that is saved, the code stores the account
 * with the password encrypted by desUtil and registers a push alias. It then opens MainActivity,
 * clears the managed activities and sets the shared request token.
 */
package com.galbenia.easystore.ui.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.account.User;
import com.galbenia.easystore.manager.ActivityManager;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.ui.MainActivity;
import com.galbenia.easystore.utils.DesUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.NetworkUtils;
import com.galbenia.easystore.utils.PreferenceUtils;
import com.galbenia.easystore.utils.WindowUtil;

import java.security.NoSuchAlgorithmException;

public class LoginActivity extends BaseActivity {
	@ViewInject(R.id.et_phone)
	private EditText mEditPhone;
	@ViewInject(R.id.et_passwd)
	private EditText mEditPasswd;

	@ViewInject(R.id.tv_find_passwd)
	private TextView mTextFindPasswd;
	@ViewInject(R.id.tv_regist)
	private TextView mTextRegist;

	private DesUtil desUtil;
	private String registId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initTitleBar("登录", "完成", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		// One instance both decrypts the stored password for the prefill and encrypts it after a
		// successful login, so both steps depend on this same key.
		desUtil = new DesUtil("DES_KEY_PLACEHOLDER");
		// The push registration ID may still be empty here; initListener and login fetch it again
		// when it is.
		registId = JPushInterface.getRegistrationID(this);
		Log.i("hq", registId + "===regist");
		String userName = PreferenceUtils.getInstance(this).getUserName();
		String passwd = PreferenceUtils.getInstance(this).getPassword();
		if (!TextUtils.isEmpty(userName)) {
			mEditPhone.setText(userName);
		}
		if (!TextUtils.isEmpty(passwd)) {
			try {
				// A password that fails to decrypt is only logged, and the field stays empty.
				mEditPasswd.setText(desUtil.decrypt(passwd));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void initListener() {
		if (TextUtils.isEmpty(registId)) {
			registId = JPushInterface.getRegistrationID(LoginActivity.this);
		}

		mTextFindPasswd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this,
						FindPasswdActivity.class));
			}
		});
		mTextRegist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this,
						RegistOneActivity.class));
			}
		});
		// Only shows a notice dialog when offline; the listeners are already attached, so login
		// stays available.
		isNetworkVaild();
	}

	private void login() {
		final String strPhone = mEditPhone.getText().toString();
		final String strPasswd = mEditPasswd.getText().toString();
		// The device ID is preferred; the push registration ID is used only when the device ID
		// comes back empty.
		registId = WindowUtil.getDriviceId(LoginActivity.this);
		if (TextUtils.isEmpty(registId)) {
			registId = JPushInterface.getRegistrationID(LoginActivity.this);
		}
		// An empty account is reported before an empty password, so at most one message shows per
		// attempt.
		if (TextUtils.isEmpty(strPhone)) {
			WindowUtil.showToast(this, "账号不能为空");
		} else if (TextUtils.isEmpty(strPasswd)) {
			WindowUtil.showToast(this, "密码不能为空");
		} else {

			final	ProgressDialog dialog=	WindowUtil.showProgressDialog(this, "登录中");
			try {
				HttpUtil.get("GetVerifyAccount?Account=" + strPhone + "&Pwd="
						+ WindowUtil.getMd5Pwd(strPasswd) + "&DeviceID="
						+ registId,
						new JsonRequestCallBack(LoginActivity.this) {

							@Override
							protected void success(String text,
									ResponseInfo<String> responseInfo,String source) {

								User user = JsonUtil.getJSONObject(
										LoginActivity.this, text, User.class);

								// Nothing follows a response unless the text parses to a User and
								// the preference save returns true.
								if (user != null
										&& PreferenceUtils
												.getInstance(LoginActivity.this)
												.saveObject(user)) {
									// Failures while saving credentials or setting the push alias
									// are only logged, so navigation to MainActivity still
									// happens.
									try {
										PreferenceUtils.getInstance(
												LoginActivity.this)
												.saveUserName(
														strPhone,
														desUtil.encrypt(strPasswd));
									
										JPushInterface.setAliasAndTags(LoginActivity.this, WindowUtil.getDriviceId(LoginActivity.this), null);

									} catch (Exception e) {
										e.printStackTrace();
									}
									Intent intent = new Intent(
											LoginActivity.this,
											MainActivity.class);
									LoginActivity.this.startActivity(intent);
									ActivityManager.getInstance().clearAll();
									// The User's token becomes the shared HttpUtil.token, the same
									// field the reset screen clears before its request.
									HttpUtil.token = user.getToken();
								} 

							}
							@Override
							protected void failure(HttpException error,String msg) {
								WindowUtil.showToast(LoginActivity.this, "登录失败，请稍后重试");
							}
							@Override
							protected void cancel() {
								if (dialog!=null&&dialog.isShowing()) {
									dialog.dismiss();
								} 
							}
						});
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				// Shown when hashing the password throws, in which case no request has been sent.
				WindowUtil.showToast(this, "密码加密失败");
			}
		}

	}
	public void isNetworkVaild() {
		if (!NetworkUtils.isNetworkConnected(this)) {
			 WindowUtil.showNoticeDialog(this, "提示", "当前网络未连接", "确认", "取消");
		}
	}
}

/*
 * Second registration step: reads the phone from the intent extra, requests an SMS code for it and
 * registers with the typed code and password. A successful code request greys out and disables the
 * code button, while a worker thread counts 300 seconds down through MyHandler to updateSecond.
 * The action button validates the input, hashes the password and posts RegisterAccount. Once the
 * returned User is stored, it saves the phone with the encrypted password, sets HttpUtil.token,
 * clears tracked activities and opens MainActivity.
 */
package com.galbenia.easystore.ui.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.RegistAccountEntity;
import com.galbenia.easystore.json.service.account.User;
import com.galbenia.easystore.manager.ActivityManager;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.ui.MainActivity;
import com.galbenia.easystore.utils.DesUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.PreferenceUtils;
import com.galbenia.easystore.utils.WindowUtil;

import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;

public class RegistTwoActivity extends BaseActivity {
	
	/**
	 * Sent as the Type value of the GetSendSms query.
	 */
	public static final int REGIST_TYPE = 1;
	@ViewInject(R.id.btn_code)private Button mBtnCode;
	@ViewInject(R.id.btn_action)private Button mBtnAction;
	@ViewInject(R.id.et_code)private EditText mEditCode;
	@ViewInject(R.id.et_passswd)private EditText mEditPasswd;
	/**
	 * Phone passed in by RegistOneActivity; without it initView finishes the activity.
	 */
	private String mStrPhone;
	private String mStrRegistId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_regist_two);
		initTitleBar("注册");
	}
	
	/**
	 * Views are injected first. An empty phone extra shows a toast and finishes the activity, and
	 * the registration ID is read only when the phone is present.
	 */
	@Override
	protected void initView() {
		ViewUtils.inject(this);
		mStrPhone = getIntent().getStringExtra("phone");
		if(TextUtils.isEmpty(mStrPhone)){
			WindowUtil.showToast(RegistTwoActivity.this, "手机号丢失");
			finish();
		}else {
			mStrRegistId = JPushInterface.getRegistrationID(this);
		}
	}
	/**
	 * At 0 this restores the text, clickability and orange background; otherwise it shows the
	 * remaining seconds, e.g. 120 gives "120秒".
	 */
	public void updateSecond(int second){
		if(second<1){
			mBtnCode.setText("发送验证码");
			mBtnCode.setClickable(true);
			mBtnCode.setBackgroundResource(R.drawable.btn_orange_fillet_selector);
		}else {
			mBtnCode.setText(second+"秒");
		}
	}
	
	@Override
	protected void initListener(){
		// initView skips the ID when the phone is missing, and the ID can also come back empty, so
		// it is fetched again here.
		if(TextUtils.isEmpty(mStrRegistId)){
			mStrRegistId = JPushInterface.getRegistrationID(this);
		}
		mBtnCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No phone check here; mStrPhone was already required to be non-empty in initView.
				final ProgressDialog dialog = WindowUtil.showProgressDialog(RegistTwoActivity.this, "获取验证码中");
				HttpUtil.get("GetSendSms?Mobile="+mStrPhone+"&Type="+REGIST_TYPE, 
						new JsonRequestCallBack(RegistTwoActivity.this){

							@Override
							protected void cancel() {
								if(dialog!=null && dialog.isShowing()){
									dialog.dismiss();
								}
							}
							@Override
							protected void success(boolean isSuccess, String jsonText,
									ResponseInfo<String> responseInfo, String sourceText) {
								super.success(isSuccess, jsonText, responseInfo, sourceText);
								if(isSuccess){
									WindowUtil.showToast(RegistTwoActivity.this, "获取短信验证码成功");
									// Disabled and greyed until updateSecond reaches 0.
									mBtnCode.setClickable(false);
									mBtnCode.setBackgroundResource(R.drawable.btn_grey_no_enable);
									new Thread(new Runnable() {
										// Counts from 299 down to 0, one message per second, so
										// the button reopens after about 300 seconds.
										private int second = 300;
										// Built with the Runnable, before start, so it binds to
										// the callback's thread rather than the worker thread.
										private MyHandler handler = new MyHandler(RegistTwoActivity.this);
										@Override
										public void run() {
											while ((--second)>=0) {
												try {
													Thread.sleep(1000);
													handler.sendEmptyMessage(second);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
											}
										}
									}).start();
								}
							}
							@Override
							protected void failure(HttpException arg0, String arg1) {
								WindowUtil.showToast(RegistTwoActivity.this, "获取短信验证码失败，请稍后重试");
							}
							// Left empty; this request acts only in the four-argument success.
							@Override
							protected void success(String jsonText,
									ResponseInfo<String> responseInfo, String sourceText) {
							}
						});
			}
		});
		mBtnAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fetched again in case the ID is still empty.
				if(TextUtils.isEmpty(mStrRegistId)){
					mStrRegistId = JPushInterface.getRegistrationID(RegistTwoActivity.this);
				}
				final String strCode = mEditCode.getText().toString().trim();
				final String strPasswd = mEditPasswd.getText().toString().trim();
				// The code must be non-empty and the password must pass isPasswd; this screen has
				// no confirmation field.
				if(TextUtils.isEmpty(strCode)){
					WindowUtil.showToast(RegistTwoActivity.this, "验证码不能为空");
					return;
				}else if(!WindowUtil.isPasswd(RegistTwoActivity.this, strPasswd)){
					return;
				}

				// Stays null if MD5 is unavailable. Email, nickname, address and invite are sent
				// as empty strings.
				RegistAccountEntity entity=null;
				try {
					entity = new RegistAccountEntity(mStrPhone, WindowUtil.getMd5Pwd(strPasswd), strCode,
							"", "", "", "", mStrRegistId);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				if(entity==null){
					WindowUtil.showToast(RegistTwoActivity.this, "密码加密失败,请重试");
					return ;
				}
				RequestParams params = new RequestParams();
				// The entity goes as a single JSON string in the params body field.
				params.addBodyParameter("params", JSON.toJSONString(entity));
				final ProgressDialog dialog = WindowUtil.showProgressDialog(RegistTwoActivity.this, "注册中");
				HttpUtil.post("RegisterAccount", params, new JsonRequestCallBack(RegistTwoActivity.this) {
					@Override
					protected void cancel() {
						if(dialog!=null && dialog.isShowing()){
							dialog.dismiss();
						}
					}
					@Override
					protected void success(String jsonText,ResponseInfo<String> responseInfo, String sourceText) {
						User user = JsonUtil.getJSONObject(RegistTwoActivity.this, jsonText, User.class);
						if(user!=null){
							if(PreferenceUtils.getInstance(RegistTwoActivity.this).saveObject(user)){
								// An exception while encrypting or saving the password is only
								// logged; navigation still happens.
								try {
									PreferenceUtils.getInstance(RegistTwoActivity.this)
											.saveUserName(mStrPhone, new DesUtil("DES_KEY_PLACEHOLDER").encrypt(strPasswd));
								} catch (Exception e) {
									e.printStackTrace();
								}
								ActivityManager.getInstance().clearAll();
								// The returned token is stored in the static HttpUtil field after
								// activities are cleared and before MainActivity starts.
								HttpUtil.token = user.getToken();
								Intent intent = new Intent(RegistTwoActivity.this, MainActivity.class);
								startActivity(intent);
							}
						}
					}
					@Override
					protected void failure(HttpException arg0, String arg1) {
						WindowUtil.showToast(RegistTwoActivity.this, "注册失败，请稍后重试");
					}
				});
			}
		});
	}
	

	/**
	 * Holds the activity weakly and drops messages once it is collected; msg.what carries the
	 * remaining seconds.
	 */
	static class MyHandler extends Handler{
		WeakReference<RegistTwoActivity> reference ;
		public MyHandler(RegistTwoActivity activity){
			reference = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			if(reference != null ){
				RegistTwoActivity activity = reference.get();
				if(activity == null){
					return;
				}
				int second = msg.what;
				activity.updateSecond(second);
			}
		}
	}
}

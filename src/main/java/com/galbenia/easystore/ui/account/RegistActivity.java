/*
 * Shows a one-page registration form, requests an SMS code and posts the new account to the
 * server. The code button sends GetSendSms. When that succeeds, a background thread counts 300
 * seconds down and posts each remaining second through MyHandler to updateSecond. The finish
 * button in the title bar runs regist, which validates the fields, hashes the password and posts
 * RegisterAccount. Once a parsed User has been stored, regist saves the phone with the encrypted
 * password, clears the activities held by ActivityManager and opens MainActivity. The push
 * registration ID is shared through registId.
 */
package com.galbenia.easystore.ui.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class RegistActivity extends BaseActivity {
	/**
	 * Sent as the Type value of the GetSendSms query.
	 */
	public static final int REGIST_TYPE = 1;
	@ViewInject(R.id.et_phone)private EditText mEditPhone;
	@ViewInject(R.id.et_code)private EditText mEditCode;
	@ViewInject(R.id.et_passswd)private EditText mEditPasswd;
	@ViewInject(R.id.et_passswd_ok)private EditText mEditPasswdOk;
	@ViewInject(R.id.et_invite)private EditText mEditInvite;
	@ViewInject(R.id.et_email)private EditText mEditEmail;
	@ViewInject(R.id.et_nickname)private EditText mEditNickname;
	@ViewInject(R.id.et_address)private EditText mEditAddress;
	@ViewInject(R.id.tv_option)private TextView mTextOption;
	@ViewInject(R.id.layout_option)private LinearLayout mLayoutOption;
	@ViewInject(R.id.btn_code)private Button mBtnCode;
	/**
	 * Arrow icons swapped on mTextOption to show whether the optional section is open.
	 */
	private Drawable mTopDrawable;
	private Drawable mBottomDrawable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		initTitleBar("注册","完成",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				regist();
			}
		});
	}
	
	/**
	 * Injection must run before any annotated view field is read, since those fields stay null
	 * until then.
	 */
	@Override
	protected void initView() {
		ViewUtils.inject(this);
		registId = JPushInterface.getRegistrationID(this);
		mTopDrawable = getResources().getDrawable(R.drawable.icon_arrow_top_red);
		mBottomDrawable = getResources().getDrawable(R.drawable.icon_arrow_bottom_red);
	}
	/**
	 * Push registration ID sent with the account; it can be empty, so initListener and regist each
	 * fetch it again while it is.
	 */
	private String registId ;
	/**
	 * Runs on the handler's thread for each countdown message. At 0 the text is restored and the
	 * button becomes clickable again; otherwise it shows the remaining seconds, e.g. 42 gives
	 * "42秒".
	 */
	public void updateSecond(int second){
		if(second<1){
			mBtnCode.setText("发送验证码");
			mBtnCode.setClickable(true);
		}else {
			mBtnCode.setText(second+"秒");
		}
	}
	
	@Override
	protected void initListener() {
		if(TextUtils.isEmpty(registId)){
			registId = JPushInterface.getRegistrationID(this);
		}
		mTextOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isShown is false while the layout is GONE, so each tap flips the section's
				// visibility and swaps the arrow between top and bottom.
				if(mLayoutOption.isShown()){
					mLayoutOption.setVisibility(View.GONE);
					mTextOption.setCompoundDrawablesWithIntrinsicBounds(null, null, mBottomDrawable, null);
				}else {
					mLayoutOption.setVisibility(View.VISIBLE);
					mTextOption.setCompoundDrawablesWithIntrinsicBounds(null, null, mTopDrawable, null);
				}
			}
		});
		mBtnCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = mEditPhone.getText().toString().trim();
				// Invalid input stops here, before any dialog or request is made.
				if(!WindowUtil.isPhoneValid(RegistActivity.this, phone)){
					return;
				}
				final ProgressDialog dialog = WindowUtil.showProgressDialog(RegistActivity.this, "获取验证码中");
				HttpUtil.get("GetSendSms?Mobile="+phone+"&Type="+REGIST_TYPE, new JsonRequestCallBack(RegistActivity.this){
					// Dismisses the progress dialog only if it exists and is still showing, so
					// repeated calls do nothing further.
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
							// The button stays unclickable until updateSecond receives a value
							// below 1.
							mBtnCode.setClickable(false);
							new Thread(new Runnable() {
								// The pre-decrement makes the first message 299 and the last 0,
								// each sent after a one-second sleep, so 300 messages arrive over
								// about 300 seconds.
								private int second = 300;
								// Field initializers run when the Runnable is built, before start,
								// so the handler binds to the callback's thread rather than the
								// worker thread.
								private MyHandler handler = new MyHandler(RegistActivity.this);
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
						WindowUtil.showToast(RegistActivity.this, "获取短信验证码失败，请稍后重试");
					}
					
					// Left empty; this request acts only in the four-argument success above.
					@Override
					protected void success(String jsonText,
							ResponseInfo<String> responseInfo, String sourceText) {
					}
				});
			}
		});
	}
	
	/**
	 * Reads the form and stops at the first failed check, then builds and posts the registration;
	 * nothing is sent unless every required check passes.
	 */
	private void regist(){
		if(TextUtils.isEmpty(registId)){
			registId = JPushInterface.getRegistrationID(this);
		}
		String phone = mEditPhone.getText().toString().trim();
		String code = mEditCode.getText().toString().trim();
		String passwd = mEditPasswd.getText().toString().trim();
		String passwdOk = mEditPasswdOk.getText().toString().trim();
		// Checks run in this order: phone, non-empty code, password rule, then matching
		// confirmation; the first failure returns.
		if(!WindowUtil.isPhoneValid(RegistActivity.this, phone)){
			return;
		}else if(TextUtils.isEmpty(code)){
			WindowUtil.showToast(RegistActivity.this, "验证码不能为空");
			return;
		}else if(!WindowUtil.isPasswd(RegistActivity.this, passwd)){
			return;
		}else if(!passwd.equals(passwdOk)){
			WindowUtil.showToast(RegistActivity.this, "密码与确认密码不相同");
			return;
		}
		String inviteCode = mEditInvite.getText().toString().trim();
		String email = mEditEmail.getText().toString().trim();
		String nickName = mEditNickname.getText().toString().trim();
		String address = mEditAddress.getText().toString().trim();
		// Email is optional and is checked only when something was typed; invite code, nickname
		// and address are sent as entered.
		if(!TextUtils.isEmpty(email)&&!WindowUtil.isEmail(this, email)){
			return;
		}

		// Stays null if MD5 is unavailable, and the check below turns that into a toast instead of
		// a request.
		RegistAccountEntity entity=null;
		try {
			entity = new RegistAccountEntity(phone, WindowUtil.getMd5Pwd(passwd), code, email, nickName,
					address, inviteCode, registId);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		if(entity==null){
			WindowUtil.showToast(this, "密码加密失败,请重试");
			return ;
		}
		RequestParams params = new RequestParams();
		// The whole entity goes as one JSON string in the body field named params.
		params.addBodyParameter("params", JSON.toJSONString(entity));
		final ProgressDialog dialog = WindowUtil.showProgressDialog(this, "注册中");
		HttpUtil.post("RegisterAccount", params, new JsonRequestCallBack(this) {
			@Override
			protected void cancel() {
				if(dialog!=null && dialog.isShowing()){
					dialog.dismiss();
				}
			}
			@Override
			protected void success(String jsonText,ResponseInfo<String> responseInfo, String sourceText) {
				// A null User ends the flow with no navigation.
				User user = JsonUtil.getJSONObject(RegistActivity.this, jsonText, User.class);
				if(user!=null){
					Log.i("hq", user.toString()+"--->");
					// Credentials are stored and MainActivity is started only when saving the User
					// succeeds.
					if(PreferenceUtils.getInstance(RegistActivity.this).saveObject(user)){
						// An exception while encrypting or saving the password is only logged; the
						// flow still moves on to MainActivity.
						try {
							// 与登录界面相同，密码加密保存
							PreferenceUtils.getInstance(RegistActivity.this)
									.saveUserName(phone, new DesUtil("DES_KEY_PLACEHOLDER").encrypt(passwd));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Clears the activities held by ActivityManager, then starts MainActivity.
						ActivityManager.getInstance().clearAll();
						Intent intent = new Intent(RegistActivity.this,MainActivity.class);
						startActivity(intent);
					}
				}
			}
			@Override
			protected void failure(HttpException arg0, String arg1) {
				WindowUtil.showToast(RegistActivity.this, "注册失败，请稍后重试");
			}
		});
	}
	


	/**
	 * Holds the activity only weakly, so a pending countdown does not keep a closed activity
	 * reachable; once the activity has been collected, messages are dropped.
	 */
	static class MyHandler extends Handler{
		WeakReference<RegistActivity> reference ;
		public MyHandler(RegistActivity activity){
			reference = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			if(reference != null ){
				RegistActivity activity = reference.get();
				if(activity == null){
					return;
				}
				// msg.what carries the remaining seconds passed to sendEmptyMessage.
				int second = msg.what;
				activity.updateSecond(second);
			}
		}
	}
}

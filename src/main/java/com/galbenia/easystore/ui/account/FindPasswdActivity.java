/*
 * Password-reset screen that reuses the registration layout, with its option row and confirm field
 * hidden. The code button checks the phone and asks for an SMS code. On success it starts a worker
 * thread that counts max_code down and posts each value through MyHandler to updateSecond, which
 * relabels the button and makes it clickable again at zero. The title bar's done action runs
 * findPasswd, which checks the inputs, sends the hashed password and closes the screen on success.
 */
package com.galbenia.easystore.ui.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.WindowUtil;

import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;

public class FindPasswdActivity extends BaseActivity {
	@ViewInject(R.id.et_phone)
	private EditText mEditPhone;
	@ViewInject(R.id.et_code)
	private EditText mEditCode;
	@ViewInject(R.id.btn_code)
	private Button mBtnCode;
	@ViewInject(R.id.et_passswd)
	private EditText mEditPasswd;
	@ViewInject(R.id.et_passswd_ok)
	private EditText mEditPasswdOk;
	@ViewInject(R.id.layout_opration)
	private LinearLayout mLayoutOption;
	
	/**
	 * Seconds left before another code may be requested; it is set to 300 before each countdown
	 * and decremented only by the countdown thread.
	 */
	private int max_code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		initTitleBar("找回密码", "完成", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				findPasswd();
			}
		});
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		max_code = 300;
		mLayoutOption.setVisibility(View.GONE);
		mEditPasswdOk.setVisibility(View.GONE);
		// When an account is passed in, it fills the phone field and locks it, so the code and the
		// reset both go to that number.
		String account=getIntent().getStringExtra("account");
		if (!TextUtils.isEmpty(account)) {
			mEditPhone.setText(account);
			mEditPhone.setEnabled(false);
		}
	}

	@Override
	protected void initListener() {
		mBtnCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phone=mEditPhone.getText().toString().trim();
				if (WindowUtil.isPhoneValid(FindPasswdActivity.this,phone)) {
					final ProgressDialog dialog=WindowUtil.showProgressDialog(FindPasswdActivity.this,"获取验证码中");
					HttpUtil.get("GetFindPwdSms?Mobile="+phone, new JsonRequestCallBack(FindPasswdActivity.this){
						
						@Override
						protected void success(String text,
								ResponseInfo<String> responseInfo,String source) {}
						
						@Override
						protected void success(boolean isSuccess, String text,
								ResponseInfo<String> responseInfo,String source) {
							super.success(isSuccess, text, responseInfo,source);
							if (isSuccess) {
								// Clicks stay blocked until updateSecond receives a value below 1
								// and makes the button clickable again.
								mBtnCode.setClickable(false);
								// Counts down once per second until a new code may be requested
								max_code = 300;
								new Thread(new Runnable() {
									// Created with the Runnable on the thread running this
									// callback, so the Handler binds to that thread's Looper and
									// updateSecond runs there rather than on the worker thread.
									MyHandler handler = new MyHandler(FindPasswdActivity.this);
									@Override
									public void run() {
										// Pre-decrement makes the first message 299 after one
										// second and the last one 0 after 300 seconds; that 0
										// restores the button.
										while (--max_code >= 0) {
											try {
												Thread.sleep(1000);
												handler.sendEmptyMessage(max_code);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									}
								}).start();
							}
						}
						
						@Override
						protected void failure(HttpException error,String msg) {
							WindowUtil.showToast(FindPasswdActivity.this,"获取短信验证码失败，请稍后重试");
						}
						
						@Override
						protected void cancel() {
							if (dialog!=null&&dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Shows the remaining seconds as the button label; any value below 1 restores the send label
	 * and clickability.
	 */
	public void updateSecond(int second) {
		if (second < 1) {
			mBtnCode.setText("发送验证码");
			mBtnCode.setClickable(true);
		} else {
			mBtnCode.setText(second + "秒");
		}
	}

	static class MyHandler extends Handler {
		/**
		 * Held weakly so a pending countdown does not keep a closed activity alive; messages that
		 * arrive after it is collected are dropped.
		 */
		WeakReference<FindPasswdActivity> reference;

		public MyHandler(FindPasswdActivity activity) {
			reference = new WeakReference<FindPasswdActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (reference != null) {
				FindPasswdActivity activity = reference.get();
				if (activity != null) {
					activity.updateSecond(msg.what);
				}
			}
		}
	}
	
	/**
	 * Checks run in order: phone, empty code, then password, and the request is sent only when all
	 * three pass.
	 */
	private void findPasswd(){
		String phone=mEditPhone.getText().toString().trim();
		String code=mEditCode.getText().toString().trim();
		String passwd=mEditPasswd.getText().toString().trim();
		if (WindowUtil.isPhoneValid(FindPasswdActivity.this, phone)) {
			if (TextUtils.isEmpty(code)) {
				WindowUtil.showToast(FindPasswdActivity.this, "验证码不能为空");
			}else if (WindowUtil.isPasswd(FindPasswdActivity.this, passwd)) {
				final ProgressDialog dialog=WindowUtil.showProgressDialog(this, "找回密码中");
				// The shared request token is cleared before the reset request is sent.
				HttpUtil.token=null;
				try {
					// The new password is sent hashed through WindowUtil.getMd5Pwd; if the digest
					// algorithm is unavailable, the exception is caught and no request goes out.
					HttpUtil.get("GetUpdateAgentPwd?Account="+phone+"&Pwd="+
							WindowUtil.getMd5Pwd(passwd)+"&Code="+code, new JsonRequestCallBack(this){
								@Override
								protected void success(String text,
										ResponseInfo<String> responseInfo,String source) {}
								
								@Override
								protected void success(boolean isSuccess, String text,
										ResponseInfo<String> responseInfo,String source) {
									super.success(isSuccess, text, responseInfo,source);
									if (isSuccess) {
										// The screen closes only when the callback reports
										// success.
										finish();
									}
								}
								
								@Override
								protected void failure(HttpException error,String msg) {
									WindowUtil.showToast(FindPasswdActivity.this,"找回密码失败，请稍后重试");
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
				}
			}
		}
	}
	
}

/*
 * Account landing screen that sends the user on to registration or login. initView injects the
 * fields, and it must run before initListener makes this activity the click listener of both
 * views. onClick then builds one intent, picks its target from the clicked view, and starts it.
 */
package com.galbenia.easystore.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.ui.BaseActivity;

public class AccountMainActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.btn_regist)
	private Button mBtnRegist;
	@ViewInject(R.id.tv_login)
	private TextView mTextLogin;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_main);
		
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);		
	}

	@Override
	protected void initListener() {
		mBtnRegist.setOnClickListener(this);
		mTextLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		// Only the two ids wired in initListener reach this switch, so each real click sets a
		// target class.
		switch (v.getId()) {
		case R.id.btn_regist:
			intent.setClass(this, RegistOneActivity.class);
			break;
		case R.id.tv_login:
			intent.setClass(this, LoginActivity.class);
			break;
		default:
			break;
		}
		startActivity(intent);
	}

}

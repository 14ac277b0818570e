/*
 * First registration step: takes a phone number and, if it is valid, passes it as the "phone"
 * extra to RegistTwoActivity. While the listeners are being set up, it also checks connectivity
 * and shows an alert if the network is down.
 */
package com.galbenia.easystore.ui.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.NetworkUtils;
import com.galbenia.easystore.utils.WindowUtil;

public class RegistOneActivity extends BaseActivity {

	@ViewInject(R.id.btn_action)
	private Button mBtnAction;
	@ViewInject(R.id.et_phone)
	private EditText mEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_regist_one);
		initTitleBar("注册");
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
	}

	@Override
	protected void initListener() {
		mBtnAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strPhone = mEditText.getText().toString().trim();
				// Nothing happens on an invalid number; the next screen starts only with a
				// validated one.
				if(WindowUtil.isPhoneValid(RegistOneActivity.this, strPhone)){
					Intent intent = new Intent(RegistOneActivity.this, RegistTwoActivity.class);
					intent.putExtra("phone", strPhone);
					startActivity(intent);
				}
			}
		});
		isNetworkVaild();
	}
	
	/**
	 * Only warns; the form stays usable without a connection.
	 */
	public void isNetworkVaild(){
		if(!NetworkUtils.isNetworkConnected(this)){
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("当前网络未连接")
					.setPositiveButton("确认", null)
					.show();
		}
	}
	
}

/*
 * Routes the app launch with no delay. When a stored user with a non-empty id exists and a user
 * name is still saved, the saved token goes onto HttpUtil and MainActivity opens; otherwise
 * AccountMainActivity opens. The splash then finishes itself, so back does not return to it.
 */
package com.galbenia.easystore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.account.User;
import com.galbenia.easystore.ui.account.AccountMainActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.PreferenceUtils;

/**
 * 描 述 ： 启动页，已登录进入主页，否则进入账户页
 */
public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// 退出登录只清空了保存的账号，所以账号为空时也进入账户页
		User user = JsonUtil.getUser(this);
		Intent intent = new Intent();
		if (user != null && !TextUtils.isEmpty(user.getSiteUnionUserID())
				&& !TextUtils.isEmpty(PreferenceUtils.getInstance(this).getUserName())) {
			// Set before MainActivity starts, so its first requests carry the saved token.
			HttpUtil.token = user.getToken();
			intent.setClass(this, MainActivity.class);
		} else {
			intent.setClass(this, AccountMainActivity.class);
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
	}
}

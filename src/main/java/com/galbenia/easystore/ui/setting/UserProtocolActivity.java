/*
 * Shows either the about-us text or the service protocol, chosen by the "flag" extra, with a
 * matching title.
 */
package com.galbenia.easystore.ui.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.ui.BaseActivity;

/**
 * 用户协议
 *
 */
public class UserProtocolActivity extends BaseActivity {

	@ViewInject(R.id.tv_text)
	private TextView mTextView;
	
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_user_protocol);
		
		initTitleBar(title);
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		// A missing flag defaults to -1, so any value but 1, including none, shows the protocol.
		int flag = getIntent().getIntExtra("flag", -1);
		if (flag == 1) {
			// title is only set here; onCreate hands this field to initTitleBar.
			title = "关于我们";
			mTextView.setText(getResources().getString(R.string.about_us));
		} else {
			title = "易小店服务协议";
			mTextView.setText(getResources().getString(R.string.user_protocol));
		}
	}

	@Override
	protected void initListener() {

	}
}

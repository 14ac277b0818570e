/*
 * Shows the signed-in user's store level page. The store cover image comes from the "cover" intent
 * extra. The level badge, display name, level name and registration date come from the saved User
 * that JsonUtil.getUser returns.
 */
package com.galbenia.easystore.ui.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.json.service.account.User;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.WindowUtil;
import com.galbenia.easystore.view.CircleImageView;

/**
 * 店铺等级界面
 * */
public class StoreLevelActivity extends BaseActivity {
	@ViewInject(R.id.iv_image)
	private CircleImageView mImgCircle;
	@ViewInject(R.id.iv_level)
	private ImageView mImgLevel;
	@ViewInject(R.id.tv_date)
	private TextView mTextDate;
	@ViewInject(R.id.tv_level)
	private TextView mTextLevel;
	@ViewInject(R.id.tv_name)
	private TextView mTextName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_level);
		initTitleBar("店铺等级");
	}

	@Override
	protected void initView() {
		// Fills the @ViewInject fields. It must run before any of them is used below, or they are
		// still null.
		ViewUtils.inject(this);
		String strCover = getIntent().getStringExtra("cover");
		User user = JsonUtil.getUser(this);
		// The level badge is loaded only when a URL is present, so an empty value keeps the
		// layout's default image.
		if(!TextUtils.isEmpty(user.getLevelImg())){
			BitmapUtil.getInstance(this).displayImage(mImgLevel, user.getLevelImg());
		}
		BitmapUtil.getInstance(this).displayImage(mImgCircle, strCover);

		// Uses the account as the display name when the user has no name set.
		if (TextUtils.isEmpty(user.getName())) {
			mTextName.setText(user.getAccount());
		} else {
			mTextName.setText(user.getName());
		}
		mTextLevel.setText(user.getLevelName());
		String strTime = user.getRegTime();
		// The date is set only when a registration time exists; otherwise the layout's own text
		// stays.
		if (!TextUtils.isEmpty(strTime)) {
			mTextDate.setText(WindowUtil.getDateByText(strTime));
		}
	}

	@Override
	protected void initListener() {

	}

}

/*
 * Confirms a finished binding by showing the holder name and ID number from the BrandCardEntity
 * that BoundCardActivity passes under the entity extra. Each value goes through replaceStr with
 * '*' before display.
 */
package com.galbenia.easystore.ui.income;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.json.service.income.BrandCardEntity;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.WindowUtil;

/**
 * Description : 绑定成功界面
 */
public class BoundSuccessActivity extends BaseActivity {

	@ViewInject(R.id.tv_band)
	private TextView mTextBand;

	@ViewInject(R.id.tv_name)
	private TextView mTextName;
	
	@ViewInject(R.id.tv_number)
	private TextView mTextNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_bound_success);
		initTitleBar("绑定成功");
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		BrandCardEntity entity = (BrandCardEntity) getIntent().getSerializableExtra("entity");
		// Without the entity extra nothing is set, and the views keep their layout text.
		if(entity != null){
			String strName = entity.getTrueName();
			String strNum = entity.getIDCard();
			mTextNum.setText(WindowUtil.replaceStr(strNum, "*", 4, 4));
			// The name uses different replaceStr arguments, 1, 0, instead of the 4, 4 used for the
			// number.
			mTextName.setText(WindowUtil.replaceStr(strName, "*", 1, 0));
		}
	}

	@Override
	protected void initListener() {

	}

}

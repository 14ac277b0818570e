/*
 * Shows frozen income entries in a list, one row per FreezeEntity. Each row holds the order code,
 * the frozen date and the total amount formatted to two decimals. The constructor converts the top
 * margin to pixels once, and loadData puts it back on the title label at every bind, so every
 * reused row gets the same spacing.
 */
package com.galbenia.easystore.adapter.income;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.income.FreezeEntity;
import com.galbenia.easystore.utils.DensityUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 收益冻结金额的适配器
 * 
 */
public class FreezeMoneyAdapter extends EasyStoreBaseAdapter<FreezeEntity> {

	/**
	 * Pixel value of the title label's top margin, fixed for the life of the adapter.
	 */
	private int marginTop;

	public FreezeMoneyAdapter(Activity context, int layoutId,
			ArrayList<FreezeEntity> sourceList, ListView mListView) {
		super(context, layoutId, sourceList, mListView);
		// Computed once here, not on every bind: 30dp in pixels, applied below as the top margin.
		marginTop = DensityUtil.dip2px(context, 30);
	}

	@Override
	protected void loadData(FreezeEntity entity, int position,
			View convertView, ViewGroup parent) {
		TextView num_title = ViewHolder.getView(convertView,R.id.tv_orders);
		TextView num = ViewHolder.getView(convertView, R.id.tv_orders_num);
		TextView date = ViewHolder.getView(convertView, R.id.tv_date);
		TextView money = ViewHolder.getView(convertView, R.id.tv_money);
		
		// The cast needs the label's parent in the row layout to be a RelativeLayout.
		// setLayoutParams is called after the margin is changed so the view lays itself out again
		// with the new value.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)num_title.getLayoutParams();
		params.topMargin = marginTop;
		num_title.setLayoutParams(params);
		
		num.setText(entity.getOrderCode());
		date.setText(entity.getFrozenDate());
		money.setText(NumberUtil.format2Decimals(entity.getTotalMoney()));
	}

	
}

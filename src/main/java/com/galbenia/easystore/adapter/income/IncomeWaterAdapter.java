/*
 * Shows income ledger entries, one row per IncomeWater, with the account detail code, the trading
 * time and the used amount. The constructor turns 30dp into pixels once. loadData pushes the title
 * label down by that margin on every bind, so reused rows keep the same layout.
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
import com.galbenia.easystore.json.service.income.IncomeWater;
import com.galbenia.easystore.utils.DensityUtil;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 收益流水的适配器
 * 
 */
public class IncomeWaterAdapter extends EasyStoreBaseAdapter<IncomeWater> {

	private int marginTop;
	
	public IncomeWaterAdapter(Activity context, int layoutId,
			ArrayList<IncomeWater> sourceList, ListView mListView) {
		super(context, layoutId, sourceList, mListView);
		// Computed once here: 30dp in pixels, used below as the top margin.
		marginTop = DensityUtil.dip2px(context, 30);
	}

	@Override
	protected void loadData(IncomeWater entity, int position,
			View convertView, ViewGroup parent) {
		TextView num_title = ViewHolder.getView(convertView,R.id.tv_orders);
		TextView num = ViewHolder.getView(convertView, R.id.tv_orders_num);
		TextView date = ViewHolder.getView(convertView, R.id.tv_date);
		TextView money = ViewHolder.getView(convertView, R.id.tv_money);
		
		// The cast needs the label to sit inside a RelativeLayout. setLayoutParams is called after
		// the change so the new margin takes effect.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)num_title.getLayoutParams();
		params.topMargin = marginTop;
		num_title.setLayoutParams(params);
		
		num.setText(entity.getAccountDetailsCode());
		date.setText(entity.getTradingHours());
		// The amount is set as getMoneyAccountUsed returns it, without the two-decimal formatting
		// that the frozen-money list applies.
		money.setText(entity.getMoneyAccountUsed());
	}

	
}

/*
 * Binds subordinate agent rows through EasyStoreBaseAdapter's loadData hook, showing the shop
 * name, a count, the price total and money to two decimals, and a sign image. It attaches no click
 * handling, so rows open nothing.
 */
package com.galbenia.easystore.adapter.agent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.agent.NextAgentInfo;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.ViewHolder;
import com.galbenia.easystore.view.CircleImageView;

import java.util.ArrayList;

public class SubordinateAgentAdapter extends EasyStoreBaseAdapter<NextAgentInfo> {

	public SubordinateAgentAdapter(Activity context, int layoutId, ArrayList<NextAgentInfo> sourceList, ListView mListView) {
		super(context, layoutId, sourceList, mListView);
	}

	@Override
	protected void loadData(NextAgentInfo entity, int position, View convertView, ViewGroup parent) {
		TextView textName = ViewHolder.getView(convertView, R.id.tv_name);
		TextView textAgentNum = ViewHolder.getView(convertView, R.id.tv_agent_num);
		TextView textMoney = ViewHolder.getView(convertView, R.id.tv_all);
		TextView textOrders = ViewHolder.getView(convertView, R.id.tv_orders);
		CircleImageView imageView = ViewHolder.getView(convertView, R.id.iv_image);
		
		textName.setText(entity.getShopName());
		// Adding an empty string makes the count text. A bare int would instead be taken as a
		// string resource id by setText.
		textAgentNum.setText(entity.getCount()+"");
		// Money is shown in the orders field to two decimals with no currency sign.
		textOrders.setText(NumberUtil.format2Decimals(entity.getMoney()));
		// The price total gets a yuan sign and two decimals.
		textMoney.setText("￥"+NumberUtil.format2Decimals(entity.getPrice()));
		BitmapUtil.getInstance(context).displayImage(imageView, entity.getSign());
	}

}

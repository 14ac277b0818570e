/*
 * Binds agent orders to rows of view_agent_orders_item, showing each order's code and its total.
 * addData appends a further page of orders after the rows already shown, using the base adapter's
 * addDataBehind.
 */
package com.galbenia.easystore.adapter.agent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.agent.Orders;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 代理商订单列表：订单编号与订单总额
 */
public class OrdersListAdapter extends EasyStoreBaseAdapter<Orders> {

	public OrdersListAdapter(Activity context, ArrayList<Orders> sourceList) {
		super(context, R.layout.view_agent_orders_item, sourceList);
	}

	public void addData(ArrayList<Orders> sourceList) {
		addDataBehind(sourceList);
	}

	@Override
	protected void loadData(final Orders entity, int position, View convertView, ViewGroup parent) {
		TextView noTv = ViewHolder.getView(convertView, R.id.tv_orders_no);
		TextView moneyTv = ViewHolder.getView(convertView, R.id.tv_money);
		noTv.setText(entity.getOrderCode());
		// OrderTotalPrices is a String in Orders, so NumberUtil.format2Decimals formats it before
		// the yuan sign is put in front.
		moneyTv.setText("￥" + NumberUtil.format2Decimals(entity.getOrderTotalPrices()));
	}

}

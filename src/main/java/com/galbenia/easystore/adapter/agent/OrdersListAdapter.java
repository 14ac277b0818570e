package com.galbenia.easystore.adapter.agent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.json.service.agent.Orders;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 代理商订单列表：订单编号与订单总额
 */
public class OrdersListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Orders> sourceList;

	public OrdersListAdapter(Context context, ArrayList<Orders> sourceList) {
		this.context = context;
		this.sourceList = sourceList;
	}

	public void setData(ArrayList<Orders> sourceList) {
		this.sourceList = sourceList;
		notifyDataSetChanged();
	}

	public void addData(ArrayList<Orders> sourceList) {
		this.sourceList.addAll(sourceList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sourceList.size();
	}

	@Override
	public Object getItem(int position) {
		return sourceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_agent_orders_item, null);
		}
		TextView noTv = ViewHolder.getView(convertView, R.id.tv_orders_no);
		TextView moneyTv = ViewHolder.getView(convertView, R.id.tv_money);
		Orders entity = sourceList.get(position);
		noTv.setText(entity.getOrderCode());
		moneyTv.setText("￥" + NumberUtil.format2Decimals(entity.getOrderTotalPrices()));
		return convertView;
	}

}

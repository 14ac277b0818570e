/*
 * Lists withdrawal records with a plain BaseAdapter. getView inflates view_income_kiting_item only
 * when no reusable view is passed in, then writes the serial code, the withdraw date and the cash
 * amount with a plus sign. setData swaps in a whole new list, while addData appends a page to the
 * current one. Both call notifyDataSetChanged so the list redraws.
 */
package com.galbenia.easystore.adapter.income;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.json.service.income.IncomeKiting;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 收益提现适配器
 * 
 */
public class IncomeKitingAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied. It must not be null, because getCount reads its size.
	 */
	private ArrayList<IncomeKiting> sourceList;// 数据源
	private Context context;

	public IncomeKitingAdapter(Context context,
			ArrayList<IncomeKiting> sourceList) {
		this.context = context;
		this.sourceList = sourceList;
	}

	public void setData(ArrayList<IncomeKiting> sourceList) {
		this.sourceList = sourceList;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the list held now, which is the same object the caller passed to the
	 * constructor or to setData, so that caller's list grows too.
	 */
	public void addData(ArrayList<IncomeKiting> sourceList) {
		this.sourceList.addAll(sourceList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {// 根据数据源获取item的数量
		return sourceList.size();
	}

	@Override
	public Object getItem(int position) {// 根据指定位置获取item的实例对象
		return sourceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id can point to a different record after setData or
		// addData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_income_kiting_item, null);
		}
		IncomeKiting entity = sourceList.get(position);// 获取当前位置的实体类

		TextView tv_num = ViewHolder.getView(convertView, R.id.tv_orders_num);
		TextView tv_date = ViewHolder.getView(convertView, R.id.tv_date);
		TextView tv_money = ViewHolder.getView(convertView, R.id.tv_money);
		
		tv_money.setText("+" + NumberUtil.format2Decimals(entity.getCash()));
		tv_num.setText(entity.getSerialCode());
		tv_date.setText(entity.getWithdrawDate());
		
		return convertView;
	}

}

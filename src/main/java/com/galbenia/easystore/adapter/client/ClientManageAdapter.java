/*
 * Binds one customer record to each list row. loadData fills the avatar, name, order count and
 * money total for each entity. getId lets the caller turn a clicked position back into that
 * customer's app user ID. The list, the context and the row layout are held by
 * EasyStoreBaseAdapter.
 */
package com.galbenia.easystore.adapter.client;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.ClientManage;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.ViewHolder;
import com.galbenia.easystore.view.CircleImageView;

import java.util.ArrayList;

/**
 * 客户管理页面的适配器
 * 
 */
public class ClientManageAdapter extends EasyStoreBaseAdapter<ClientManage> {

	public ClientManageAdapter(Activity context, int layoutId,
			ArrayList<ClientManage> sourceList, ListView mListView) {
		super(context, layoutId, sourceList, mListView);
	}

	@Override
	protected void loadData(ClientManage entity, int position,
			View convertView, ViewGroup parent) {
		CircleImageView mImageView = ViewHolder.getView(convertView, R.id.iv_image);
		TextView mName = ViewHolder.getView(convertView, R.id.tv_name);
		TextView mOrderNum = ViewHolder.getView(convertView,R.id.tv_orders_num);
		TextView mMoneyNum = ViewHolder.getView(convertView,R.id.tv_money_num);
		
		mName.setText(entity.getUserName());
		mOrderNum.setText(entity.getCount());//订单数量
		// The amount goes through NumberUtil.format2Decimals before the yuan sign is put in front
		// of it.
		mMoneyNum.setText("￥" + NumberUtil.format2Decimals(entity.getPrice()));
		BitmapUtil.getInstance(context).displayImage(mImageView, entity.getImg());
	}

	/**
	 * Reads straight from sourceList, so position must be a valid index into the list the adapter
	 * holds now, such as the position the ListView reports for a clicked row.
	 */
	public String getId(int position){
		return sourceList.get(position).getAppUserID();
	}
}

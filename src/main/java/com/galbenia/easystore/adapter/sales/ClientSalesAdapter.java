/*
 * Shows one row per day of visitor sources: the date, counts from the WeChat, QQ, Sina and other
 * channels, and the total, all taken from a single SourceEntity. addData appends another page of
 * days after the current rows.
 */
package com.galbenia.easystore.adapter.sales;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.sales.SourceEntity;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 每日顾客来源：日期与微信、QQ、新浪、其他各渠道的访问数及总数
 */
public class ClientSalesAdapter extends EasyStoreBaseAdapter<SourceEntity> {

	public ClientSalesAdapter(Activity context, ArrayList<SourceEntity> sourceList) {
		super(context, R.layout.view_sales_client_item, sourceList);
	}

	public void addData(ArrayList<SourceEntity> sourceList) {
		addDataBehind(sourceList);
	}

	@Override
	protected void loadData(final SourceEntity entity, int position, View convertView, ViewGroup parent) {
		// Six columns per row, each looked up once through ViewHolder and then filled in the same
		// order from the entity's getters.
		TextView dateTv = ViewHolder.getView(convertView, R.id.tv_date);
		TextView weixinTv = ViewHolder.getView(convertView, R.id.tv_weixin_num);
		TextView qqTv = ViewHolder.getView(convertView, R.id.tv_qq_num);
		TextView sinaTv = ViewHolder.getView(convertView, R.id.tv_sina_num);
		TextView otherTv = ViewHolder.getView(convertView, R.id.tv_other_num);
		TextView totalTv = ViewHolder.getView(convertView, R.id.tv_count_num);

		dateTv.setText(entity.getDate());
		weixinTv.setText(entity.getWxCount());
		qqTv.setText(entity.getQqCount());
		sinaTv.setText(entity.getSinaCount());
		otherTv.setText(entity.getOtherCount());
		totalTv.setText(entity.getTotal());
	}

}

package com.galbenia.easystore.adapter.sales;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.json.service.sales.SourceEntity;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 每日顾客来源：日期与微信、QQ、新浪、其他各渠道的访问数及总数
 */
public class ClientSalesAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SourceEntity> sourceList;

	public ClientSalesAdapter(Context context, ArrayList<SourceEntity> sourceList) {
		this.context = context;
		this.sourceList = sourceList;
	}

	public void setData(ArrayList<SourceEntity> sourceList) {
		this.sourceList = sourceList;
		notifyDataSetChanged();
	}

	public void addData(ArrayList<SourceEntity> sourceList) {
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
			convertView = View.inflate(context, R.layout.view_sales_client_item, null);
		}
		TextView dateTv = ViewHolder.getView(convertView, R.id.tv_date);
		TextView weixinTv = ViewHolder.getView(convertView, R.id.tv_weixin_num);
		TextView qqTv = ViewHolder.getView(convertView, R.id.tv_qq_num);
		TextView sinaTv = ViewHolder.getView(convertView, R.id.tv_sina_num);
		TextView otherTv = ViewHolder.getView(convertView, R.id.tv_other_num);
		TextView totalTv = ViewHolder.getView(convertView, R.id.tv_count_num);

		SourceEntity entity = sourceList.get(position);
		dateTv.setText(entity.getDate());
		weixinTv.setText(entity.getWxCount());
		qqTv.setText(entity.getQqCount());
		sinaTv.setText(entity.getSinaCount());
		otherTv.setText(entity.getOtherCount());
		totalTv.setText(entity.getTotal());
		return convertView;
	}

}

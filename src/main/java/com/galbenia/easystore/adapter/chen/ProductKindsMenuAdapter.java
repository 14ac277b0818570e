package com.galbenia.easystore.adapter.chen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.json.service.chen.TopCategoryEntity;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 添加商品页顶部的子类目宫格，每格显示一个子类目名称
 */
public class ProductKindsMenuAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TopCategoryEntity> sourceList;

	public ProductKindsMenuAdapter(Context context, ArrayList<TopCategoryEntity> sourceList) {
		this.context = context;
		this.sourceList = sourceList;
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
			convertView = View.inflate(context, R.layout.gridview_product_kinds_menu_item, null);
		}
		TextView nameTv = ViewHolder.getView(convertView, R.id.tv_name);
		nameTv.setText(sourceList.get(position).getName());
		return convertView;
	}

}

package com.galbenia.easystore.adapter.product;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.json.service.product.ProductCategory;
import com.galbenia.easystore.ui.product.BrandClassInfoActivity;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 按品牌添加商品：一个类目的子类目列表，点击进入该子类目的品牌列表
 */
public class BrandInfoAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ProductCategory> sourceList;

	public BrandInfoAdapter(Context context, ArrayList<ProductCategory> sourceList) {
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
			convertView = View.inflate(context, R.layout.view_product_add_brand_info_item, null);
		}
		TextView nameTv = ViewHolder.getView(convertView, R.id.tv_class_name);
		final ProductCategory category = sourceList.get(position);
		nameTv.setText(category.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BrandClassInfoActivity.class);
				intent.putExtra("id", category.getCategory_id());
				intent.putExtra("title", category.getName());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}

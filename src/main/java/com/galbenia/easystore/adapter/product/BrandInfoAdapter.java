/*
 * Lists the sub-categories of one category, one name per row. Tapping a row opens
 * BrandClassInfoActivity for that category, passing the category id and name as the "id" and
 * "title" extras.
 */
package com.galbenia.easystore.adapter.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.product.ProductCategory;
import com.galbenia.easystore.ui.product.BrandClassInfoActivity;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 按品牌添加商品：一个类目的子类目列表，点击进入该子类目的品牌列表
 */
public class BrandInfoAdapter extends EasyStoreBaseAdapter<ProductCategory> {

	public BrandInfoAdapter(Activity context, ArrayList<ProductCategory> sourceList) {
		super(context, R.layout.view_product_add_brand_info_item, sourceList);
	}

	@Override
	protected void loadData(final ProductCategory entity, int position, View convertView, ViewGroup parent) {
		TextView nameTv = ViewHolder.getView(convertView, R.id.tv_class_name);
		nameTv.setText(entity.getName());
		// A fresh listener is set on every bind and replaces the one left on a recycled row. It
		// captures this row's entity, so a reused view opens the category it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BrandClassInfoActivity.class);
				intent.putExtra("id", entity.getCategory_id());
				intent.putExtra("title", entity.getName());
				context.startActivity(intent);
			}
		});
	}

}

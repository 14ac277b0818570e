/*
 * Fills one grid cell per TopCategoryEntity with that category's name, using the
 * gridview_product_kinds_menu_item layout and looking up views through ViewHolder.
 */
package com.galbenia.easystore.adapter.chen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.chen.TopCategoryEntity;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 添加商品页顶部的子类目宫格，每格显示一个子类目名称
 */
public class ProductKindsMenuAdapter extends EasyStoreBaseAdapter<TopCategoryEntity> {

	public ProductKindsMenuAdapter(Activity context, ArrayList<TopCategoryEntity> sourceList) {
		super(context, R.layout.gridview_product_kinds_menu_item, sourceList);
	}

	@Override
	protected void loadData(final TopCategoryEntity entity, int position, View convertView, ViewGroup parent) {
		// Only the name is bound here, and this adapter sets no click listener on the cell.
		TextView nameTv = ViewHolder.getView(convertView, R.id.tv_name);
		nameTv.setText(entity.getName());
	}

}

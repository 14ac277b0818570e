/*
 * Fills a list row from an AgentProductInfo entry: loadData receives the entity with its row view,
 * looks the row's views up through ViewHolder, and writes the product name into the name field.
 */
package com.galbenia.easystore.adapter.product;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.product.AgentProductInfo;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

public class AddProductAdapter extends EasyStoreBaseAdapter<AgentProductInfo> {

	/**
	 * Passes the activity, row layout id and backing list to EasyStoreBaseAdapter. Rows are then
	 * bound one entity at a time through loadData.
	 */
	public AddProductAdapter(Activity context, int layoutId,
			ArrayList<AgentProductInfo> sourceList) {
		super(context, layoutId, sourceList);
	}

	@Override
	protected void loadData(AgentProductInfo entity,int position, View convertView, ViewGroup parent) {
		ImageView imgProduct = ViewHolder.getView(convertView, R.id.adapterview_iv_product_img);
		TextView productNameTv = ViewHolder.getView(convertView, R.id.adapterview_tv_product_name);
		TextView textMarketingPrice = ViewHolder.getView(convertView, R.id.adapterview_tv_marketing_price);
		TextView textProfit = ViewHolder.getView(convertView, R.id.adapterview_tv_profit);
		TextView textPurchasePrice = ViewHolder.getView(convertView, R.id.adapterview_tv_purchase_price);
		TextView textSellerSum = ViewHolder.getView(convertView, R.id.adapterview_tv_seller_sum);
		TextView textSaleSum = ViewHolder.getView(convertView, R.id.adapterview_tv_sale_sum);
		productNameTv.setText(entity.getGood_name());
	}	

}

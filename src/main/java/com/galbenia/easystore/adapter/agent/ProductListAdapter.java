/*
 * Fills product rows through EasyStoreBaseAdapter's loadData hook, showing the product name, its
 * goods number after a "NO." prefix, its market price to two decimals after a yuan sign, and an
 * image. The row's action button is hidden on every bind.
 */
package com.galbenia.easystore.adapter.agent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.product.Product;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

public class ProductListAdapter extends EasyStoreBaseAdapter<Product> {

	public ProductListAdapter(Activity context, int layoutId, ArrayList<Product> sourceList, ListView mListView) {
		super(context, layoutId, sourceList, mListView);
	}

	@Override
	protected void loadData(Product entity, int position, View convertView, ViewGroup parent) {
		ImageView imgPic = ViewHolder.getView(convertView, R.id.iv_image);
		TextView textName = ViewHolder.getView(convertView, R.id.tv_name);
		TextView textNo = ViewHolder.getView(convertView, R.id.tv_no);
		TextView textMoney = ViewHolder.getView(convertView, R.id.tv_money);
		Button btnAction = ViewHolder.getView(convertView, R.id.btn_action);

		textName.setText(entity.getName());
		textNo.setText("NO." + entity.getGoods_no());
		textMoney.setText("￥" + NumberUtil.format2Decimals(entity.getMarketPrice()));
		// The button is set to GONE on each bind, so no product row in this list ever shows it,
		// recycled or not.
		btnAction.setVisibility(View.GONE);
		// img_url is appended directly to a fixed image host, so it has to begin with the path
		// separator for the address to be well formed.
		BitmapUtil.getInstance(context).displayImage(imgPic, "http://img.shop.example" + entity.getImg_url());
	}

}

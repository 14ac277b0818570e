/*
 * Fills one goods row through the shared base adapter's loadData hook. It looks up child views
 * with the ViewHolder utility and shows the name, prices, profit, sales count, a listing-status
 * image and the product picture.
 */
package com.galbenia.easystore.adapter.chen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.chen.GoodsEntity;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

public class BrandGoodsAdapter extends EasyStoreBaseAdapter<GoodsEntity> {

	public BrandGoodsAdapter(Activity context, int layoutId, ArrayList<GoodsEntity> sourceList) {
		super(context, layoutId, sourceList);
	}

	@Override
	protected void loadData(GoodsEntity t, int position, View convertView, ViewGroup parent) {
		ImageView statusIv = ViewHolder.getView(convertView, R.id.adapterview_iv_status);
		ImageView productImgIv = ViewHolder.getView(convertView, R.id.adapterview_iv_product_img);
		TextView productNameTv = ViewHolder.getView(convertView, R.id.adapterview_tv_product_name);
		TextView marketingPriceTv = ViewHolder.getView(convertView, R.id.adapterview_tv_marketing_price);
		TextView profitTv = ViewHolder.getView(convertView, R.id.adapterview_tv_profit);
		TextView purchasePriceTv = ViewHolder.getView(convertView, R.id.adapterview_tv_purchase_price);
		TextView sellerSumTv = ViewHolder.getView(convertView, R.id.adapterview_tv_seller_sum);
		TextView saleSum = ViewHolder.getView(convertView, R.id.adapterview_tv_sale_sum);

		// A null entity leaves every view as it was, which on a recycled row means the previous
		// item's values.
		if (t != null) {
			productNameTv.setText(t.getName());
			marketingPriceTv.setText("市场价：" + t.getMarket_price());
			// Only profit is formatted to two decimals through NumberUtil; market and purchase
			// prices show the value's plain string form.
			profitTv.setText("利润：" + NumberUtil.format2Decimals(t.getMoney()));
			purchasePriceTv.setText("进货价：" + t.getPurchasePrice());
			saleSum.setText("销量:" + t.getSaleCount());
			
			int status = t.getRack_status();
			// Rack status 1 and 2 pick the listed or delisted button image. Any other value keeps
			// whatever background the reused row already had.
			if (status == 1) {
				statusIv.setBackgroundResource(R.drawable.btn_shang_jia);
			} else if (status == 2) {
				statusIv.setBackgroundResource(R.drawable.btn_xia_jia);
			}
			// The image path is appended to the fixed host and loaded through the BitmapUtil
			// singleton.
			BitmapUtil.getInstance(context).displayImage(productImgIv, "http://img.shop.example" + t.getImg_url());
		}
	}

}

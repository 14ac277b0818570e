/*
 * Fills hot-product rows. Each row shows the name, goods number, sale and purchase prices through
 * NumberUtil.format2Decimals, sales count, stock, and an image loaded from a fixed host plus the
 * product's image path. The product status shapes the action button: 3 gives a wrap-width apply
 * button opening BrandNameActivity, 2 gives a 50-by-50 plus button opening AddProductInfoActivity,
 * and any other status gives a grey pending-review label with no click action. Tapping the rest of
 * the row opens ProductInfoActivity.
 */
package com.galbenia.easystore.adapter.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.product.Product;
import com.galbenia.easystore.ui.product.AddProductInfoActivity;
import com.galbenia.easystore.ui.product.BrandNameActivity;
import com.galbenia.easystore.ui.product.ProductInfoActivity;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

public class HotProductAdapter extends EasyStoreBaseAdapter<Product> {

	public HotProductAdapter(Activity context, int layoutId,
			ArrayList<Product> sourceList, ListView mListView) {
		super(context, layoutId, sourceList, mListView);
	}

	@Override
	protected void loadData(final Product entity, int position,
			View convertView, ViewGroup parent) {
		ImageView imgView = ViewHolder.getView(convertView,
				R.id.iv_image);
		TextView textName = ViewHolder.getView(convertView,
				R.id.tv_name);
		TextView textNo = ViewHolder.getView(convertView,
				R.id.tv_no);
		TextView textMoney = ViewHolder.getView(convertView,
				R.id.tv_money);
		final Button btnAction = ViewHolder.getView(convertView,
				R.id.btn_action);
		TextView textCost = ViewHolder.getView(convertView,
				R.id.tv_cost);
		TextView textCount = ViewHolder.getView(convertView,
				R.id.tv_sale_count);
		TextView textStock = ViewHolder.getView(convertView,
				R.id.tv_stock);
		textName.setText(entity.getName());
		textNo.setText("货号：" + entity.getGoods_no());

		textMoney.setText("销售价：￥" + NumberUtil.format2Decimals(entity.getSalePrice()));
		textCost.setText("进货价：￥" + NumberUtil.format2Decimals(entity.getPurchasePrice()));
		
		textCount.setText("销量：" + entity.getSaleCount());
		textStock.setText("库存：" + entity.getStorageCount());

		// Every branch sets size, background, text and listener on the button, because a reused
		// row must not keep another product's button state.
		if (entity.getStatus() == 3) {
			ViewGroup.LayoutParams params = btnAction.getLayoutParams();
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			// LayoutParams sizes are in pixels, so 60 here and 50 below do not scale with screen
			// density.
			params.height = 60;
			btnAction.setLayoutParams(params);
			btnAction
					.setBackgroundResource(R.drawable.btn_orange_square_selector);
			btnAction.setText("申请");

			btnAction.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context,
							BrandNameActivity.class);
					intent.putExtra("id", entity.getBrand_id());
					intent.putExtra("brand",entity.getManufacturerBrandID());
					// Passing the whole Product as an extra compiles only because Product is
					// Serializable or Parcelable. The receiving activity gets a copy, not this
					// list's object.
					intent.putExtra("entity", entity);
					intent.putExtra("type", entity.getType());
					intent.putExtra("ischeck", entity.getIsCheck());
					context.startActivity(intent);
					
				}
			});

		} else if (entity.getStatus() == 2) {
			ViewGroup.LayoutParams params = btnAction.getLayoutParams();
			params.width = 50;
			params.height = 50;
			btnAction.setLayoutParams(params);
			btnAction
					.setBackgroundResource(R.drawable.btn_orange_square_selector);
			btnAction.setText("+");

			btnAction.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context,
							AddProductInfoActivity.class);
					intent.putExtra("entity", entity);
					// The hot extra is set to 1 here and in the row click, so both screens receive
					// the same marker from this list.
					intent.putExtra("hot", 1);
					context.startActivity(intent);
				}
			});
		} else {
			ViewGroup.LayoutParams params = btnAction.getLayoutParams();
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.height = 60;
			btnAction.setLayoutParams(params);
			btnAction.setText("待审核");
			btnAction.setBackgroundResource(R.drawable.btn_grey_angle_10);
			// Clearing the listener stops a reused button from keeping an earlier row's apply or
			// add action.
			btnAction.setOnClickListener(null);
		}

		BitmapUtil.getInstance(context).displayImage(imgView,
				"http://img.shop.example" + entity.getImg_url());

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProductInfoActivity.class);
				// flag carries the raw status, so ProductInfoActivity sees the same value that
				// chose the button above.
				intent.putExtra("flag", entity.getStatus());
				intent.putExtra("id", entity.getGoods_id());
				intent.putExtra("brand_id", entity.getBrand_id());
				intent.putExtra("brand", entity.getManufacturerBrandID());
				intent.putExtra("type", entity.getType());
				intent.putExtra("entity", entity);
				intent.putExtra("hot", 1);
				intent.putExtra("ischeck", entity.getIsCheck());
				context.startActivity(intent);
			}
		});
	}

}

/*
 * Shows brands in list rows. loadData writes each BrandProduct's name and remark and asks
 * BitmapUtil to load its logo into the row image, while getId maps a row position back to its
 * brand id.
 */
package com.galbenia.easystore.adapter.product;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.product.BrandProduct;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

public class BrandAdapter extends EasyStoreBaseAdapter<BrandProduct> {

	public BrandAdapter(Activity context, int layoutId,
			ArrayList<BrandProduct> sourceList, ListView listView) {
		super(context, layoutId, sourceList, listView);
	}

	/**
	 * Reads the same sourceList the rows are drawn from, so a clicked position maps straight to
	 * its brand. A position outside the list throws.
	 */
	public String getId(int position) {
		return sourceList.get(position).getBrand_id();
	}

	@Override
	protected void loadData(BrandProduct entity, int position,
			View convertView, ViewGroup parent) {

		ImageView imgView = ViewHolder.getView(convertView,
				R.id.iv_image);
		TextView textName = ViewHolder.getView(convertView,
				R.id.tv_name);
		TextView textIntro = ViewHolder.getView(convertView,
				R.id.tv_intro);
		textName.setText(entity.getName());
		textIntro.setText(entity.getRemark());
		BitmapUtil.getInstance(context).displayImage(imgView, entity.getLogo());
	}

}

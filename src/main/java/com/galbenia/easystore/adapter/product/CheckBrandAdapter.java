/*
 * Renders brand-check rows. Each CheckBrand's logo is loaded through BitmapUtil, its brand name
 * and remark fill the title and content text, and its status picks the badge icon.
 */
package com.galbenia.easystore.adapter.product;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.product.CheckBrand;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

public class CheckBrandAdapter extends EasyStoreBaseAdapter<CheckBrand> {

	public CheckBrandAdapter(Activity context, int layoutId,
			ArrayList<CheckBrand> sourceList) {
		super(context, layoutId, sourceList);
	}

	@Override
	protected void loadData(CheckBrand entity, int position, View convertView,
			ViewGroup parent) {
		ImageView imgPicture = ViewHolder.getView(convertView,
				R.id.iv_image);
		ImageView imgIcon = ViewHolder.getView(convertView,
				R.id.iv_icon);
		TextView textTitle = ViewHolder.getView(convertView,
				R.id.tv_title);
		TextView textContent = ViewHolder.getView(convertView,
				R.id.tv_content);
		BitmapUtil.getInstance(context).displayImage(imgPicture,
				entity.getLogo());

		// Only statuses 1, 2 and 3 set the icon. Any other value clears it.
		switch (entity.getStatus()) {
		case 1:
			imgIcon.setImageResource(R.drawable.icon_brand_check);
			break;

		case 2:
			imgIcon.setImageResource(R.drawable.icon_brand_auth);
			break;

		case 3:
			imgIcon.setImageResource(R.drawable.icon_brand_apply_auth);
			break;

		default:
			// Clearing matters because row views are reused. Without it, a row with an unknown
			// status would keep the badge set for a previous entity.
			imgIcon.setImageDrawable(null);
			break;
		}
		textTitle.setText(entity.getBrandName());
		textContent.setText(entity.getRemark());
	}

}

/*
 * Lists brands with logo, name and remark. Tapping a row opens ProductListActivity filtered by
 * that brand. The type given at construction decides whether a status icon shows: with 0 it is
 * hidden. Otherwise the entity's status chooses both the icon and what tapping it opens: statuses
 * 1 and 3 open BrandNameActivity with different extras, while status 2 opens the same product list
 * as the row.
 */
package com.galbenia.easystore.adapter.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.product.ClassBrand;
import com.galbenia.easystore.ui.product.BrandNameActivity;
import com.galbenia.easystore.ui.product.ProductListActivity;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

public class ClassBrandAdapter extends EasyStoreBaseAdapter<ClassBrand> {

	/**
	 * Fixed for the adapter's lifetime. Only 0 is tested: 0 hides the status icon, and any other
	 * value enables the status switch.
	 */
	private int type;

	public ClassBrandAdapter(Activity context, int layoutId,
			ArrayList<ClassBrand> sourceList, int type) {
		super(context, layoutId, sourceList);
		this.type = type;
	}

	/**
	 * Returns the numeric brand id of the row at position. Positions come from the same sourceList
	 * used to draw rows.
	 */
	public int getId(int position) {
		return sourceList.get(position).getBrand_id();
	}

	@Override
	protected void loadData(final ClassBrand entity, int position,
			View convertView, ViewGroup parent) {
		ImageView imgPicture = ViewHolder.getView(convertView,
				R.id.iv_image);
		ImageView imgIcon = ViewHolder.getView(convertView,
				R.id.iv_icon);
		TextView textTitle = ViewHolder.getView(convertView,
				R.id.tv_title);
		TextView textContent = ViewHolder.getView(convertView,
				R.id.tv_content);
		RelativeLayout layout = ViewHolder.getView(
				convertView, R.id.layout);
		BitmapUtil.getInstance(context).displayImage(imgPicture,
				entity.getLogo());

		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProductListActivity.class);
				// The extra is a request path with the brand id appended as a query value. For
				// example, brand id 12 gives GetGoodsListByBrand?brand_id=12.
				intent.putExtra("id", "GetGoodsListByBrand?brand_id="
						+ entity.getBrand_id());
				context.startActivity(intent);
			}
		});

		if (type == 0) {
			imgIcon.setVisibility(View.GONE);
		} else {
			// Statuses outside 1 to 3 clear the icon's image and listener.
			switch (entity.getStatus()) {
			case 1:
				imgIcon.setImageResource(R.drawable.icon_brand_check);
				imgIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								BrandNameActivity.class);
						intent.putExtra("id", entity.getBrand_id());
						intent.putExtra("brand",
								entity.getManufacturerBrandID());
						// Status 1 sends fixed flag and type values of 2, unlike status 3, which
						// forwards the entity's own fields.
						intent.putExtra("flag", 2);
						intent.putExtra("type", 2);
						context.startActivity(intent);
					}
				});
				break;

			case 2:
				imgIcon.setImageResource(R.drawable.icon_brand_auth);
				imgIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ProductListActivity.class);
						intent.putExtra("id", "GetGoodsListByBrand?brand_id="
								+ entity.getBrand_id());
						context.startActivity(intent);
					}
				});
				break;

			case 3:
				imgIcon.setImageResource(R.drawable.icon_brand_apply_auth);
				imgIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								BrandNameActivity.class);
						intent.putExtra("id", entity.getBrand_id());
						intent.putExtra("brand",
								entity.getManufacturerBrandID());
						// Here flag always equals 3, since this branch only runs for status 3.
						intent.putExtra("flag",entity.getStatus());
						intent.putExtra("type", 100);
						intent.putExtra("TYPE", entity.getType());
						intent.putExtra("Status", entity.getIsCheck());
						// Uses startActivityForResult with request code 100, so the result returns
						// to the hosting activity's onActivityResult under that code.
						context.startActivityForResult(intent, 100);
					}
				});
				break;

			default:
				imgIcon.setImageDrawable(null);
				// The listener is removed too, so a reused icon cannot launch the screen of the
				// entity it last showed.
				imgIcon.setOnClickListener(null);
				break;
			}
		}
		textTitle.setText(entity.getName());
		textContent.setText(entity.getRemark());
	}
}

/*
 * Backs a single-selection menu of brand classes. getView reuses or inflates a menu-item row,
 * shows the class's brand name, paints the row at currentIndex white and gives every other row the
 * grey border shape. Callers move the highlight with setCurrentIndex, which redraws the list, and
 * read a row's manufacturer brand id with getClassId.
 */
package com.galbenia.easystore.adapter.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.json.service.product.BrandClass;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

public class BrandClassMenuAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts at 0, so the first row is highlighted until setCurrentIndex is called. The index is
	 * not bounds-checked; a value outside the list highlights no row.
	 */
	private int currentIndex;
	private ArrayList<BrandClass> sourceList;

	public BrandClassMenuAdapter(Context context,
			ArrayList<BrandClass> sourceList) {
		this.context = context;
		currentIndex = 0;
		this.sourceList = sourceList;
	}

	@Override
	public int getCount() {
		return sourceList.size();
	}

	public void setCurrentIndex(int index) {
		currentIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return sourceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String getClassId(int position) {
		return sourceList.get(position).getManufacturerBrandID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.view_product_add_class_menu_item, null);
		}
		TextView textMenu = ViewHolder.getView(convertView,
				R.id.tv_text);
		// Both branches set a background, so a reused row never keeps the highlight of the
		// position it showed before.
		if (position == currentIndex) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		} else {
			convertView
					.setBackgroundResource(R.drawable.shape_listview_border_grey);
		}
		textMenu.setText(sourceList.get(position).getBrandName());
		return convertView;
	}

}

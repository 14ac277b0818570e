/*
 * Backs a single-selection menu of product categories. getView reuses or inflates a menu-item row,
 * writes the category name, and gives the row at currentIndex a white background and each other
 * row the grey border shape. setCurrentIndex moves the highlight and calls notifyDataSetChanged so
 * visible rows redraw. getClassId returns the product class id of a row.
 */
package com.galbenia.easystore.adapter.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.json.service.product.ProductCategory;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

public class ClassMenuAdapter extends BaseAdapter {

	private Context context;
	private int currentIndex;
	private ArrayList<ProductCategory> sourceList;

	public ClassMenuAdapter(Context context,
			ArrayList<ProductCategory> sourceList) {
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
		// The id is just the position, so it changes whenever the list is reordered or shrinks.
		return position;
	}

	public String getClassId(int position) {
		return sourceList.get(position).getProductClassID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.view_product_add_class_menu_item, null);
		}
		TextView textMenu = ViewHolder.getView(convertView,
				R.id.tv_text);
		// Setting a background in both branches keeps a reused row from carrying the old
		// highlight.
		if (position == currentIndex) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}else{
			convertView.setBackgroundResource(R.drawable.shape_listview_border_grey);
		}
		textMenu.setText(sourceList.get(position).getName());
		return convertView;
	}

}

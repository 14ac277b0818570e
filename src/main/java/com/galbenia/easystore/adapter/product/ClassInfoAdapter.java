/*
 * Builds one row per second-level category: its name on top and a nested GridView of its
 * third-level children below. Tapping the name or any grid cell goes through startClassBrand, so
 * both levels open ClassBrandActivity with the same extras. Each bind gives the grid a new
 * ThreeClassAdapter over the current row's children.
 */
package com.galbenia.easystore.adapter.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.product.ProductCategory;
import com.galbenia.easystore.ui.product.ClassBrandActivity;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 按分类添加商品：一个类目的二级类目列表，每行下方以宫格列出其三级类目。
 * 点击二级或三级类目进入该类目的品牌页
 */
public class ClassInfoAdapter extends EasyStoreBaseAdapter<ProductCategory> {

	public ClassInfoAdapter(Activity context, ArrayList<ProductCategory> sourceList) {
		super(context, R.layout.view_product_add_class_info_item, sourceList);
	}

	@Override
	protected void loadData(final ProductCategory entity, int position, View convertView, ViewGroup parent) {
		TextView nameTv = ViewHolder.getView(convertView, R.id.tv_class_name);
		GridView gridView = ViewHolder.getView(convertView, R.id.gridview);

		nameTv.setText(entity.getName());
		nameTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startClassBrand(entity);
			}
		});

		// A category with no children has a null list, so an empty list is used instead; the grid
		// then shows nothing rather than failing in getCount.
		final ArrayList<ProductCategory> children = entity.getCategories() == null
				? new ArrayList<ProductCategory>() : entity.getCategories();
		// A new adapter on every bind replaces whatever grid contents a recycled row still held.
		gridView.setAdapter(new ThreeClassAdapter(children));
		// The listener captures the same children list the grid adapter renders, so the clicked
		// position indexes the right child.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startClassBrand(children.get(position));
			}
		});
	}

	/**
	 * Used by both the name tap and the grid tap; the target activity receives the category's id
	 * as "id" and its name as "title".
	 */
	private void startClassBrand(ProductCategory category) {
		Intent intent = new Intent(context, ClassBrandActivity.class);
		intent.putExtra("id", category.getCategory_id());
		intent.putExtra("title", category.getName());
		context.startActivity(intent);
	}

	/**
	 * 三级类目宫格
	 */
	private class ThreeClassAdapter extends BaseAdapter {

		/**
		 * Shared with the enclosing bind's listener; it is never null because the caller
		 * substitutes an empty list.
		 */
		private ArrayList<ProductCategory> list;

		ThreeClassAdapter(ArrayList<ProductCategory> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// There is no stable id, so the position itself is used.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when there is no recycled view. A reused cell keeps its layout, and
			// only its text is reset below.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.view_product_add_three_class_item, null);
			}
			TextView nameTv = ViewHolder.getView(convertView, R.id.tv_name);
			nameTv.setText(list.get(position).getName());
			return convertView;
		}
	}

}

/*
 * Feeds a grid of nine main-menu cells, each a label from menuName with the icon at the same index
 * in menuDrawable. getView sizes every cell to a third of the grid's current height and falls back
 * to a white colour drawable where no icon exists; the ninth label is empty, so that cell renders
 * blank.
 */
package com.galbenia.easystore.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.utils.ViewHolder;

/**
 * 主菜单适配器
 * 
 */
public class MainMenuAdapter extends BaseAdapter {
	/*
	 * name
	 */
	private String[] menuName = { "店铺管理", "商品管理", "订单管理", "销售报表", "客户管理",
			"我的收入", "成为供应商", "代理商管理", "" };
	/*
	 * icon of menu
	 */
	private int[] menuDrawable = { R.drawable.icon_store,
			R.drawable.icon_goods, R.drawable.icon_order, R.drawable.icon_sale,
			R.drawable.icon_client, R.drawable.icon_incoming,
			R.drawable.icon_supplier, R.drawable.icon_agent};

	private Context context;
	private GridView mGridView;
	
	/**
	 * 行数
	 */
	private static final int ROW_NUM=3;

	public MainMenuAdapter(Context context,GridView mGridView) {
		this.context = context;
		this.mGridView=mGridView;
	}

	@Override
	public int getCount() {

		return menuName.length;
	}

	@Override
	public Object getItem(int position) {

		return menuName[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// The background selector is set only when a new view is inflated; recycled views keep
			// it.
			convertView = View.inflate(context, R.layout.view_main_menu_item,
					null);
			convertView.setBackgroundResource(R.drawable.item_main_menu_selector);	
		}
		
		AbsListView.LayoutParams layoutParams; 
		
		/* 每个菜单项高度为表格高度的 1/ROW_NUM */
		layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mGridView.getHeight()/ROW_NUM);
		
		// Height is reapplied on every bind; for example a 600-pixel grid gives 200-pixel cells,
		// and a grid not yet laid out gives height 0.
		convertView.setLayoutParams(layoutParams);
		
		ImageView mImgIcon = ViewHolder.getView(convertView, R.id.iv_menu);
		TextView mTextName = ViewHolder.getView(convertView, R.id.tv_name);

		// Only eight icons exist for nine names, so position 8 takes the white fallback.
		if (position < menuDrawable.length) {

			mImgIcon.setImageResource(menuDrawable[position]);
		} else {
			mImgIcon.setImageDrawable(new ColorDrawable(context.getResources()
					.getColor(R.color.white)));
		}
		mTextName.setText(menuName[position]);

		return convertView;
	}

}

/*
 * Binds subordinate agent rows through EasyStoreBaseAdapter's loadData hook, showing the shop
 * name, a count, a price total to two decimals, a profit figure and a sign image. Tapping a row
 * opens AgentStoreInfoActivity for that agent, together with the brand_id given at construction.
 */
package com.galbenia.easystore.adapter.agent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.agent.NextAgentInfo;
import com.galbenia.easystore.ui.agent.AgentStoreInfoActivity;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.ViewHolder;
import com.galbenia.easystore.view.CircleImageView;

import java.util.ArrayList;

public class SubordinateAdapter extends EasyStoreBaseAdapter<NextAgentInfo> {
	
	/**
	 * One brand id for the whole list. It is passed to every row's detail screen under the "brand"
	 * extra.
	 */
	private int brand_id;
	
	public SubordinateAdapter(Activity context, int layoutId, ArrayList<NextAgentInfo> sourceList, ListView mListView,int brand_id) {
		super(context, layoutId, sourceList, mListView);
		this.brand_id = brand_id;
	}

	@Override
	protected void loadData(final NextAgentInfo entity, int position, View convertView, ViewGroup parent) {
		TextView textName = ViewHolder.getView(convertView, R.id.tv_name);
		TextView textAgentNum = ViewHolder.getView(convertView, R.id.tv_agent_num);
		TextView textMoney = ViewHolder.getView(convertView, R.id.tv_all);
		TextView textProfit = ViewHolder.getView(convertView, R.id.tv_profit);
		CircleImageView imageView = ViewHolder.getView(convertView, R.id.iv_image);
		RelativeLayout layout = ViewHolder.getView(convertView, R.id.layout);
		
		textName.setText(entity.getShopName());
		// Adding an empty string makes the count text. A bare int would instead be taken as a
		// string resource id by setText.
		textAgentNum.setText(entity.getCount()+"");
		textMoney.setText("￥"+NumberUtil.format2Decimals(entity.getPrice()));
		BitmapUtil.getInstance(context).displayImage(imageView, entity.getSign());
		// Unlike the price above, the profit is not passed through format2Decimals, so it shows in
		// Java's default string form of the value.
		textProfit.setText("￥"+entity.getMoney());
		
		// The listener is replaced on each bind, so a recycled row opens the agent it currently
		// shows. The extras passed are the shop name as title, getSiteUnionUserID as id, the agent
		// level and the list's brand id.
		layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,AgentStoreInfoActivity.class);
				intent.putExtra("title", entity.getShopName());
				intent.putExtra("id", entity.getSiteUnionUserID());
				intent.putExtra("level", entity.getAgentLevelID());
				intent.putExtra("brand",brand_id);
				context.startActivity(intent);
			}
		});
	}

}

/*
 * Supplies one page and one custom tab per top-level category to a PagerSlidingTabStrip-driven
 * pager. Pages are AddProductTabFragment instances kept in a SparseArray supplied by the caller.
 * getItem reuses the cached fragment for a position and builds one only on first request, giving
 * it its category and root ids. Tabs are a fifth of the screen width wide, and only the first
 * tab's text is coloured red here.
 */
package com.galbenia.easystore.adapter.product;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.galbenia.easystore.R;
import com.galbenia.easystore.json.service.chen.TopCategoryEntity;
import com.galbenia.easystore.ui.product.productnew.AddProductTabFragment;

import java.util.ArrayList;

public class AddProductPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider{

	private Activity activity;
	private ArrayList<TopCategoryEntity> typesList;
	private int tab_width;//tab的宽度
	/**
	 * Shared with the caller, so fragments built here stay reachable outside the adapter and
	 * survive across getItem calls.
	 */
	private SparseArray<AddProductTabFragment> fragments;

	public AddProductPagerAdapter(FragmentManager fm,Activity activity,ArrayList<TopCategoryEntity> typesList, 
			PagerSlidingTabStrip tabStrip, SparseArray<AddProductTabFragment> fragments) {
		super(fm);
		this.activity = activity;
		this.typesList = typesList;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Example: a 1080-pixel-wide display gives 216-pixel tabs, so five tabs span the screen.
		// Integer division drops any remainder.
		tab_width = displayMetrics.widthPixels / 5; 
		this.fragments = fragments;
	}

	@Override
	public View getCustomTabView(ViewGroup parent, int position) {
		View view = View.inflate(activity, R.layout.view_add_product_tab, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_text);
		ImageView imgView = (ImageView) view.findViewById(R.id.iv_image);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(tab_width, ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);

		// The null check only guards the name. A position outside typesList still throws from get.
		TopCategoryEntity mTopCategoryEntity = typesList.get(position);
		if(mTopCategoryEntity != null){
			textView.setText(mTopCategoryEntity.getName());
		}
		imgView.setVisibility(View.INVISIBLE);
		// Only position 0 gets the red colour here. Every other tab keeps the text colour from the
		// layout.
		if(position == 0){
			textView.setTextColor(activity.getResources().getColor(R.color.red_deep_text));
		}
		return view;
	}

	@Override
	public Fragment getItem(int position) {
		AddProductTabFragment fragment = fragments.get(position);  
		if(fragment == null){
			fragment = AddProductTabFragment.newInstance(position);
			fragment.setmTopCategoryEntity(typesList.get(position));
			fragment.setRootCids(typesList.get(position).getRootCids());
			fragments.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The superclass, which detaches the fragment, is called only once the shared cache holds
		// more than 40 fragments. Below that, destroyItem does nothing and pages stay attached.
		if(fragments != null && fragments.size() > 40){
			super.destroyItem(container, position, object);
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return typesList.get(position).getName();
	}

	@Override
	public int getCount() {
		// Page count, titles and tabs all come from typesList, so every position is an index into
		// it.
		return typesList.size();
	}

}

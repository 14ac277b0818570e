/*
 * Supplies a fixed list of fragments to a NoScollViewPager by position, and attaches itself as
 * that pager's adapter inside its constructor, so callers only build it and then switch pages with
 * setCurrentItem.
 */
package com.galbenia.easystore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galbenia.easystore.view.NoScollViewPager;

import java.util.ArrayList;

/**
 * 不可滑动的 ViewPager 的 Fragment 适配器，创建时即设为该 ViewPager 的适配器，
 * 由调用方 setCurrentItem 切换页面；再建一个适配器时显示的是新给的 Fragment(旧的被移除)
 */
public class NoScollViewPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Stored as given, not copied; pager positions index straight into this list.
	 */
	private ArrayList<Fragment> fragments;

	public NoScollViewPagerAdapter(NoScollViewPager viewPager,
			ArrayList<Fragment> fragments, FragmentManager fm) {
		super(fm);
		this.fragments = fragments;
		// Runs after fragments is assigned, because the pager may call getCount while the adapter
		// is being set.
		viewPager.setAdapter(this);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}

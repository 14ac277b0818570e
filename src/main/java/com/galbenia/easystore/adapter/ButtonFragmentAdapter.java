/*
 * Shows one fragment at a time from a fixed list inside a single container, hiding rather than
 * removing the others. The constructor adds fragment 0 and marks it current; loadFragment adds or
 * shows the target, hides the current one and then updates currentIndex.
 */
package com.galbenia.easystore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/****
 * 普通fragment加载适配器
 * 
 */
public class ButtonFragmentAdapter
{

	private int mFrameLayout;
	/* 当前的索引 */
	private int currentIndex;
	/* fragment列表 */
	private ArrayList<Fragment> fragments;
	/* fragment管理器 */
	private FragmentManager fragmentManager;

	/***
	 * 普通fragment加载适配器
	 * 
	 * @param FrameLayout
	 * @param fragments
	 * @param fm
	 */
	public ButtonFragmentAdapter(int FrameLayout,
			ArrayList<Fragment> fragments, FragmentManager fm)
	{
		this.mFrameLayout = FrameLayout;
		this.fragments = fragments;
		this.fragmentManager = fm;

		/** 1.添加fragment **/
		try
		{
			fragmentManager.beginTransaction()
					.add(this.mFrameLayout, fragments.get(0))
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commitAllowingStateLoss();
		} catch (Exception e)
		{
			// A failed first commit is only logged; currentIndex is still set to 0.
			e.printStackTrace();
		}

		/** 2.设置默认选中的fragment碎片 **/
		currentIndex = 0;
	}

	/*** 加载fragment碎片 **/
	
	public void loadFragment(int index)
	{

		// Reselecting the current index does nothing; an out-of-range index throws from
		// fragments.get.
		if (index != currentIndex)
		{

			FragmentTransaction ft = fragmentManager.beginTransaction();
			Fragment fragment = null;
			Fragment currentFragment = null;
			fragment = fragments.get(index);
			currentFragment = fragments.get(currentIndex);
			
			if (!fragment.isAdded())
			{
				ft.add(mFrameLayout, fragment);
			} else
			{
				if (fragment.isHidden())
				{
					ft.show(fragment);
				}
			}
			ft.hide(currentFragment);
			// Pause and resume callbacks are invoked directly here, beside the hide and show
			// queued in the transaction.
			currentFragment.onPause();
			fragment.onResume();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commitAllowingStateLoss();
			currentIndex = index;

		}
	}

	/**
	 *@description 通过索引得到Fragment
	 */
	public Fragment getFragmentByPosition(int index)
	{

		// Reads the manager's own fragment list, not the adapter's; returns null when index is
		// past its end.
		List<Fragment> fragments = fragmentManager.getFragments();

		if (fragments != null && fragments.size() > index)
		{

			return fragments.get(index);
		}
		return null;

	}
}

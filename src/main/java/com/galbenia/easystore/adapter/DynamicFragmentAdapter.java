/*
 * Shows one fragment at a time from a fixed list in a single container, hiding rather than
 * removing the others. Both constructors add fragment 0 and mark it current; the RadioGroup
 * constructor also routes each checked button to loadFragment by the button's child position, so
 * buttons and fragments must be in the same order.
 */
package com.galbenia.easystore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.ArrayList;

/****
 * 底部按钮适配器，适用于单选按钮
 * 
 * 
 */
public class DynamicFragmentAdapter {

	private int mFrameLayout;
	private RadioGroup mRadioGroup;
	/* 当前的索引 */
	private int currentIndex;
	/* fragment列表 */
	private ArrayList<Fragment> fragments;
	/* fragment管理器 */
	private FragmentManager fragmentManager;


	public DynamicFragmentAdapter(int FrameLayout,
			ArrayList<Fragment> fragments, FragmentManager fm,
			RadioGroup mRadioGroup) {
		this.mFrameLayout = FrameLayout;
		this.fragments = fragments;
		this.fragmentManager = fm;

		// Unlike the other constructor, the initial commit below is not wrapped in try, so an
		// exception from it reaches the caller.
		this.mRadioGroup = mRadioGroup;
		
		/** 1.添加fragment **/
		fragmentManager.beginTransaction()
				.add(this.mFrameLayout, fragments.get(0))
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commitAllowingStateLoss();

		/** 2.设置默认选中的fragment碎片 **/
		currentIndex = 0;

		/*** 3.设置单选按钮监听，切换到选中按钮对应的fragment **/
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Maps the checked id to a child index; for example checking the third
						// child loads fragments.get(2), and non-button children also count toward
						// that index.
						for (int i = 0; i < group.getChildCount(); i++) {
							if (group.getChildAt(i).getId() == checkedId) {
								loadFragment(i);
							}
						}
					}

				});

	}

	/***
	 * 底部按钮适配器适用于单选按钮
	 * 
	 * @param FrameLayout
	 * @param fragments
	 * @param fm
	 */
	public DynamicFragmentAdapter(int FrameLayout,
			ArrayList<Fragment> fragments, FragmentManager fm) {
		this.mFrameLayout = FrameLayout;
		this.fragments = fragments;
		this.fragmentManager = fm;

		/** 1.添加fragment **/
		try {
			fragmentManager.beginTransaction()
					.add(this.mFrameLayout, fragments.get(0))
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}

		/** 2.设置默认选中的fragment碎片 **/
		currentIndex = 0;
	}

	/*** 加载fragment碎片 **/
	public void loadFragment(int index) {

		// Reselecting the current index is a no-op.
		if (index != currentIndex) {

			FragmentTransaction ft = fragmentManager.beginTransaction();
			Fragment fragment = null;
			Fragment currentFragment = null;

			fragment = fragments.get(index);
			currentFragment = fragments.get(currentIndex);


			if (!fragment.isAdded()) {

				ft.add(mFrameLayout, fragment);
			} else {
				if (fragment.isHidden()) {
					ft.show(fragment);
				}
			}
			ft.hide(currentFragment);
			currentFragment.onPause();
			fragment.onResume();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commitAllowingStateLoss();
			// Updated only after the commit, so the next switch hides this fragment.
			currentIndex = index;
		}
	}
}

package com.galbenia.easystore.view.effect;

import android.view.View;

import com.astuetz.MViewPager;
import com.nineoldandroids.view.ViewHelper;

/**
 * Pages farther than one width away are reset to a centered pivot and full width, which undoes any
 * shrink left from an earlier swipe.
 */
public class AccordionTransformer implements MViewPager.PageTransformer {
	@Override
	public void transformPage(View view, float position) {
		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
			ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
			ViewHelper.setScaleX(view, 1);
		} else if (position <= 0) { // [-1,0]
			// Modify the default slide transition to shrink the page as well
			ViewHelper.setPivotX(view, view.getMeasuredWidth());
			ViewHelper.setPivotY(view, 0);
			ViewHelper.setScaleX(view, 1 + position);
		} else if (position <= 1) { // (0,1]
			// The pivot sits at the left edge, so the incoming page grows from its left side. At
			// 0.25 it is 75% wide.
			ViewHelper.setPivotX(view, 0);
			ViewHelper.setPivotY(view, 0);
			ViewHelper.setScaleX(view, 1 - position);
		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
			ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
			ViewHelper.setScaleX(view, 1);
		}
	}
}

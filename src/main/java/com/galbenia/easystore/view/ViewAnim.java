/*
 * Static helpers that turn a view half a turn about its centre over 500 ms with ease-in-out.
 * trunOver goes from 0° to 180° and trunOverBack from 180° to 0°, so alternating them toggles the
 * view's orientation.
 */
package com.galbenia.easystore.view;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class ViewAnim {
	/**
	 * 动画持续时间
	 */
	private static long mDuration = 500;
	/**
	 * 绕中心从 0 旋转 到 180°
	 * 
	 */
	public static void trunOver(View mView) {
		RotateAnimation mRotate = new RotateAnimation(0, 180,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		mRotate.setDuration(mDuration);
		mRotate.setInterpolator(new AccelerateDecelerateInterpolator());
		// Keeps the view at the end angle instead of snapping back when the animation finishes.
		mRotate.setFillAfter(true);
		if (mView != null)
			mView.startAnimation(mRotate);
	}
	
	/**
	 * 绕中心从 180 旋转 到 0
	 * 
	 */
	public static void trunOverBack(View mView) {
		RotateAnimation mRotate = new RotateAnimation(180, 0,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		mRotate.setDuration(mDuration);
		mRotate.setInterpolator(new AccelerateDecelerateInterpolator());
		mRotate.setFillAfter(true);
		if (mView != null)
			mView.startAnimation(mRotate);
	}
}

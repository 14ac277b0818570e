/*
 * A pager that ignores touches until setIsScoll(true) is called; while the flag is false it
 * neither handles nor intercepts them, so the gesture passes on to its children.
 */
package com.galbenia.easystore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.astuetz.MViewPager;

/**
 * 默认不可滑动
 * 
 */
public class NoScollViewPager extends MViewPager {

	/**
	 * Starts false, so swiping is off by default.
	 */
	private boolean isScoll=false;
	
	public NoScollViewPager(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	
	public NoScollViewPager(Context context) {
		this(context,null);
	}

	public void setIsScoll(boolean isScoll) {
		this.isScoll = isScoll;
	}



	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isScoll?super.onTouchEvent(ev):false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isScoll?super.onInterceptTouchEvent(ev):false;
	}

}

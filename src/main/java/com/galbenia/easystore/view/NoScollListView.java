/*
 * A ListView that measures itself tall enough to show all its rows, so an enclosing scroll view
 * does the scrolling.
 */
package com.galbenia.easystore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不会滚动的ListView,为了让外部的scrollview每个item一样/充满父布局
 */
public class NoScollListView extends ListView {

	public NoScollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoScollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScollListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 让ListView重写按照MeasureSpec定义的尺寸布局(填充整个容器)
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);// 设置mode
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

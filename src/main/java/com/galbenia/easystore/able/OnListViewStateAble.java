/*
 * Callback contract that reports a ListView's scroll state, with separate methods for fling, idle
 * and touch scrolling, each passed the list.
 */
package com.galbenia.easystore.able;

import android.widget.ListView;

public interface OnListViewStateAble {

	/**
	 * @description 当listview在快速滑行时，调用
	 */
	public void onListViewFling(ListView listView);

	/**
	 * @description 当listview停止滑动，位置处于静止时，调用。
	 */
	public void onListViewIdle(ListView listView);

	/**
	 * @description 当listview触摸滑动时，调用
	 */
	public void onListViewTouchScroll(ListView listView);
	
}

package com.galbenia.easystore.able;

/**
 * Same three callbacks as ViewPager's page-change listener: selection, scroll-state change and
 * scrolling progress.
 */
public interface OnViewPageChangeListener {
	/**
	 * 当页卡页码改变时调用该方法
	 * 
	 * @param position
	 *            新的页码
	 */
	public void onPageSelected(int position);

	/**
	 * 页面状态改变时调用该方法
	 * 
	 * @param state
	 *            页面状态
	 */
	public void onPageScrollStateChanged(int state);

	/**
	 * 当页卡在滑动时调用该方法
	 * 
	 * @param position
	 *            当前页码
	 * @param positionOffset
	 *            偏移量
	 * @param positionOffsetPixels
	 *            位置
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

}

package com.galbenia.easystore.able;

/*******
 * 收入Tab显示控制的接口
 */
public interface OnSaleTabDataAble {

	/* 获取 折线统计图的 收入总数的接口 */
	public int getCount();

	/* 获取 底部Tab显示的 日期接口 */
	public String getDate();

}

/*
 * Single callback through which any caller asks an implementer to refresh its UI.
 */
package com.galbenia.easystore.able;

public interface RefleshUIListener {
	
	/**
	 * @description 刷新ui函数，独立方法，供其他线程，宿主线程回调
	 */
	public void onRefleshUI();

}

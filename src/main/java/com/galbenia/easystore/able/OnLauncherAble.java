package com.galbenia.easystore.able;

/*****
 *启动器接口
 */
public interface OnLauncherAble {

	/*启动开始创建应用的接口*/
	public void start();
	
}

/*
 * Throttles clicks across the app: a call within 500 ms of the last accepted click reports a fast
 * click and does not reset the timer.
 */
package com.galbenia.easystore.utils;

/**
 * 按钮工具
 */
public class ButtonUtil {

    private static long lastClickTime;   
    /**
     * 防止快速点击
     * @return
     */
    public synchronized static boolean isFastClick() {   
        long time = System.currentTimeMillis();     
        if ( time - lastClickTime < 500) {   
            return true;   
        }   
        lastClickTime = time;   
        return false;   
    }  
	
	
}

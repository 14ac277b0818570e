/*
 * Shares given ShareSDK params to one of five platforms through a lazily created singleton,
 * handing each platform the caller's listener so that results go straight back to the caller. Each
 * method looks up the platform, sets the listener and only then calls share, so the listener is in
 * place for that share's callbacks.
 */
package com.galbenia.easystore.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareUtils {
	
	private static ShareUtils instance;
		
	private ShareUtils(){
	}
	
	/**
	 * Synchronized so concurrent first calls create only one instance; ShareSDK.initSDK runs only
	 * on that first call with the context passed then, and contexts passed later are not used.
	 */
	public synchronized static ShareUtils getInstance(Context context){
		if(instance == null){
			instance = new ShareUtils();
			ShareSDK.initSDK(context);
		}
		
		return instance;
	}
	
	
	
	
	/**
     * 分享sina微博
     * 参数封装请学习ShareSDK文档
     */
    public void shareSinaWeibo(SinaWeibo.ShareParams sp, PlatformActionListener spa) {
        Platform wb = ShareSDK.getPlatform(SinaWeibo.NAME);
        // Of the five methods, only the Sina one calls SSOSetting(true) before sharing.
        wb.SSOSetting(true);
        wb.setPlatformActionListener(spa); 
        wb.share(sp);
        
    }
    
    /**
     * 分享微信
     * @param sp
     * @param spa
     */
    public void shareWxChat(Wechat.ShareParams sp,PlatformActionListener spa) {
        Platform wb = ShareSDK.getPlatform(Wechat.NAME);
        wb.setPlatformActionListener(spa); 
        wb.share(sp);
    }
    
    
    /**
     * 分享QQ
     * @param sp
     * @param spa
     */
    public void shareQQChat(QQ.ShareParams sp,PlatformActionListener spa) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(spa); 
        qq.share(sp);
        
    }
    
    /**
     * 分享imomemt
     * @param sp
     * @param spa
     */
    public void shareWXMoments(WechatMoments.ShareParams sp,PlatformActionListener spa) {
        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
        moments.setPlatformActionListener(spa); 
        moments.share(sp);
        
    }
    
    /**
     * 分享qzone
     * @param sp
     * @param spa
     */
    public void shareQzone(QZone.ShareParams sp,PlatformActionListener spa) {
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(spa); 
        qzone.share(sp);
        
    }
    
}

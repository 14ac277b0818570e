/*
 * Holds app-wide values: the mutable server base address that request paths and image paths are
 * joined to, the dialog animation length in milliseconds, and the event name and channel labels
 * recorded when a share succeeds.
 */
package com.galbenia.easystore.common;

/**
 * 公共常量
 */
public class Common {

    /**
     * 服务器地址设置：所有接口请求都以它为前缀（HttpUtil），图片相对路径也以它为前缀（MStringUtils）。
     * 不设为final：测试把它指向进程内服务器的端口。
     */
    public static String SERVER_URL = "http://127.0.0.1:8765/";

    // 对话框动画时长(毫秒)
    public static final int DIALOG_TIME = 300;

    // 统计事件：分享成功
    public static final String SHARE_SUCCESS = "分享成功";
    // 统计标签中的分享渠道
    public static final String SHARE_SINA_WEIBO = "新浪微博";
    /**
     * One label per share channel; each is recorded as a tag alongside the SHARE_SUCCESS event.
     */
    public static final String SHARE_QQ = "QQ";
    public static final String SHARE_QQ_ZONE = "QQ空间";
    public static final String SHARE_WECHAT = "微信";
    public static final String SHARE_WECHAT_MOMENT = "微信朋友圈";
}

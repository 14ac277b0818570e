/*
 * String helpers: a current-time label for list refreshes, and joining relative image paths onto
 * Common.SERVER_URL with exactly one slash between them.
 */
package com.galbenia.easystore.utils;

import android.text.TextUtils;

import com.galbenia.easystore.common.Common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class MStringUtils {

    /**
     * 当前时间(列表刷新时间)
     */
    public static String getSysTime() {
        // Formatted in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 图片地址：完整地址原样返回，相对路径加上服务器地址
     */
    public static String bitmapUrlFormat(String url) {
        // Anything starting with "http", https included, counts as a full address; null and empty
        // are returned as they are.
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        String server = Common.SERVER_URL;
        // This keeps exactly one slash at the join. When both sides have one, the url's slash is
        // dropped; when neither has one, a slash is added; otherwise the two are joined as they
        // are.
        if (server.endsWith("/") && url.startsWith("/")) {
            return server + url.substring(1);
        }
        if (!server.endsWith("/") && !url.startsWith("/")) {
            return server + "/" + url;
        }
        return server + url;
    }
}

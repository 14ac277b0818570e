/*
 * Lazily creates one shared xUtils BitmapUtils and forwards image display calls to it, with or
 * without a load callback.
 */
package com.galbenia.easystore.utils;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapUtils;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

/**
 * 图片加载(xUtils BitmapUtils 单例)
 */
public class BitmapUtil {

    private static BitmapUtil instance;
    private BitmapUtils bitmapUtils;

    private BitmapUtil(Context context) {
        bitmapUtils = new BitmapUtils(context);
    }

    public static synchronized BitmapUtil getInstance(Context context) {
        if (instance == null) {
            // Built from the application context, so the shared instance never holds an Activity.
            // Only the first caller's context is used; later ones are ignored.
            instance = new BitmapUtil(context.getApplicationContext());
        }
        return instance;
    }

    public void displayImage(ImageView imageView, String url) {
        bitmapUtils.display(imageView, url);
    }

    public void displayImage(ImageView imageView, String url, BitmapLoadCallBack<ImageView> callBack) {
        bitmapUtils.display(imageView, url, callBack);
    }
}

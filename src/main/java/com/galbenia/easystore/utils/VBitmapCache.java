/*
 * In-memory LRU cache of bitmaps keyed by URL for Volley's ImageLoader, with the limit and the
 * entry sizes both counted in kilobytes.
 */
package com.galbenia.easystore.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley图片内存缓存，占可用内存的1/8
 */
public class VBitmapCache implements ImageCache {

    private LruCache<String, Bitmap> cache;

    public VBitmapCache() {
        // With a 64 MB heap, the limit is 65536 KB / 8 = 8192 KB.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // A bitmap smaller than 1 KB counts as 0 against the limit.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}

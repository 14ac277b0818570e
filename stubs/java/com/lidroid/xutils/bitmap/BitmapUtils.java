// Stand-in for xUtils 2's BitmapUtils: loads an image (http(s) URL or local file path) on a background thread,
// decodes it with BitmapFactory, keeps recent bitmaps in a small memory cache and shows the result on the main
// thread (through DefaultBitmapLoadCallBack unless another callback is given). A failed load is reported, never thrown.
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

    /**
     * Only bitmaps in memory are kept, with no disk cache as the library has, so DISK_CACHE is
     * never reported.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BitmapUtils");
            t.setDaemon(true);
            return t;
        }
    });
    /** The uri each view asked for last, so that a recycled view shows only its latest image. */
    private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BitmapDisplayConfig config = new BitmapDisplayConfig();

    /**
     * The context is ignored here, while the library uses it to place its disk cache folder.
     */
    public BitmapUtils(Context context) {
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, new DefaultBitmapLoadCallBack<T>());
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        if (uri == null || uri.trim().length() == 0) {
            PENDING.remove(container);
            // The drawable passed is always null in this stub, so the default callback leaves the
            // view as it is, while the library passes its configured load-failed image.
            callBack.onLoadFailed(container, uri, null);
            return;
        }
        Bitmap cached = CACHE.get(uri);
        if (cached != null) {
            PENDING.remove(container);
            callBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        PENDING.put(container, uri);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                if (bitmap != null) {
                    CACHE.put(uri, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(PENDING.get(container))) {
                            return;
                        }
                        PENDING.remove(container);
                        if (bitmap != null) {
                            callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
                        } else {
                            callBack.onLoadFailed(container, uri, null);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String uri) {
        try {
            if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
                return BitmapFactory.decodeFile(uri);
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtils.encodeUrl(uri)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try {
                if (conn.getResponseCode() >= 300) {
                    return null;
                }
                InputStream in = conn.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}

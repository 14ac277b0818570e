/*
 * Keeps one Volley request queue and one image loader for the app, built on the first getInstance
 * call. Responses go to a disk cache under the app cache directory, and images also pass through
 * VBitmapCache in memory. release drops all three references, so the next getInstance builds a new
 * set.
 */
package com.galbenia.easystore.utils;

import android.content.Context;

import java.io.File;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

public class VolleyInstance {
	
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;
	
	private static VolleyInstance mInstance=null;  
	
	private String CACHE_DIR="/volley/v_img";
	/**
	 * The disk cache limit is 50 × 1024 × 1024 = 52,428,800 bytes.
	 */
	private int MAX_CACHE_SIZE=50*1024*1024;
	private VBitmapCache bitmapCache;
	
	private VolleyInstance(Context context){
		mRequestQueue=new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), CACHE_DIR), MAX_CACHE_SIZE), new BasicNetwork(new HurlStack()));
		mRequestQueue.start();
		bitmapCache=new VBitmapCache();
		mImageLoader=new ImageLoader(mRequestQueue, bitmapCache);
	}
	
	public VBitmapCache getBitmapCache() {
		return bitmapCache;
	}

	/**
	 * Replaces only what getBitmapCache returns; mImageLoader keeps the cache it was built with.
	 */
	public void setBitmapCache(VBitmapCache bitmapCache) {
		this.bitmapCache = bitmapCache;
	}

	public static VolleyInstance getInstance(Context context){
		if(mInstance==null){
			mInstance=new VolleyInstance(context);
		}
		return mInstance;
	} 

	public RequestQueue getmRequestQueue() {
		return mRequestQueue;
	}

	public ImageLoader getmImageLoader() {
		return mImageLoader;
	}
	
	/**
	 * Returns the same loader as getmImageLoader and changes nothing.
	 */
	public ImageLoader remove(){
		return mImageLoader;
	}
	
	public void release(){
		mImageLoader=null;
		mRequestQueue=null;
		mInstance=null;
	}
}

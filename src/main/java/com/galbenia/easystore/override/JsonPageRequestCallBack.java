/*
 * Turns a JSON response body with "page" and "data" fields into a Page object and a list of T,
 * then reports the outcome through the abstract success and failure overloads. The list comes from
 * the supplied onJsonParser when there is one, otherwise from JsonUtil.getArrayObject with clazz.
 * Around the request, onStart hides the pull-to-refresh list and may show a loading view.
 * loadingDissmiss undoes that, and cancel also ends a running refresh. Every path through
 * onSuccess, onFailure and onCancelled ends by calling loadingDissmiss, either directly or through
 * cancel.
 */
package com.galbenia.easystore.override;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.galbenia.easystore.able.onJsonParser;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.utils.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class JsonPageRequestCallBack<T> extends RequestCallBack<String> {
	
	private PullToRefreshListView pullToRefreshListView;
	private Context context;
	/**
	 * Keys read from the top-level response object. They are public, static and not final, so
	 * reassigning one changes the key for every instance of this class.
	 */
	public static String FIELD_PAGE = "page";
	public static String FIELD_DATA = "data";
	private Class<T> clazz;
	private onJsonParser<T> parser;
	private ViewGroup loadingView;
	/**
	 * Only the five-argument constructor sets this. With any other constructor it stays false, so
	 * loadingView is never shown or hidden.
	 */
	private boolean needShowLoading;
	
	public JsonPageRequestCallBack(Context context, PullToRefreshListView pullToRefreshListView,
			Class<T> clazz, onJsonParser<T> parser) {
		super();
		this.context = context;
		this.clazz = clazz;
		this.pullToRefreshListView = pullToRefreshListView;
		this.parser = parser;
	}

	public JsonPageRequestCallBack(Context context, PullToRefreshListView pullToRefreshListView,
			Class<T> clazz) {
		super();
		this.context = context;
		this.clazz = clazz;
		this.pullToRefreshListView = pullToRefreshListView;
	}
	
	public JsonPageRequestCallBack(Context context, PullToRefreshListView pullToRefreshListView, final ViewGroup loadingView, boolean needShowLoading,
			Class<T> clazz) {
		super();
		this.context = context;
		this.clazz = clazz;
		this.needShowLoading = needShowLoading;
		this.pullToRefreshListView = pullToRefreshListView;
		this.loadingView = loadingView;
	}
	
	public JsonPageRequestCallBack(Context context, PullToRefreshListView pullToRefreshListView, final ViewGroup loadingView,
			Class<T> clazz) {
		super();
		this.context = context;
		this.clazz = clazz;
		this.pullToRefreshListView = pullToRefreshListView;
		this.loadingView = loadingView;
	}
	
	public JsonPageRequestCallBack(Context context, Class<T> clazz) {
		super();
		this.context = context;
		this.clazz = clazz;
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		cancel();
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		// failure always receives null here, so implementations must accept a null responseInfo;
		// the HttpException and message are not passed on.
		cancel();
		failure(null);
	}
	
	/**
	 * Undoes onStart: it shows the list again and hides the loading view under the same
	 * needShowLoading condition.
	 */
	private void loadingDissmiss() {
		if (pullToRefreshListView != null)
			pullToRefreshListView.setVisibility(View.VISIBLE);
		if (loadingView != null && needShowLoading)
			loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (pullToRefreshListView != null)
			pullToRefreshListView.setVisibility(View.GONE);
		if (loadingView != null && needShowLoading)
			loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
		// For downloads, where isUploading is false, every progress report runs cancel. For
		// uploads, only a report where current has reached total does.
		if (current >= total || !isUploading)
			cancel();		
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String jsonText = responseInfo.result;
		// A null or empty body only gets failure, and the loading view is dismissed.
		if (TextUtils.isEmpty(jsonText)) {
			failure(responseInfo);
			loadingDissmiss();
		} else {
			String data = null;
			ArrayList<T> arrayList = null;
			Page page = null;
			try {
				JSONObject jsonObject = new JSONObject(jsonText);
				// getString throws JSONException when a key is absent, so a body without "page" or
				// "data" ends in the catch below rather than a success callback.
				String strPage = jsonObject.getString(FIELD_PAGE);
				data = jsonObject.getString(FIELD_DATA);
				
				page = JsonUtil.getJSONObject(context, strPage, Page.class);
				if (!TextUtils.isEmpty(data)) {
					if (parser != null) {
						arrayList = parser.parse(context, data);
					} else {
						arrayList = (ArrayList<T>) JsonUtil.getArrayObject(context, data, clazz);
					}
				}
			} catch (org.json.JSONException e) {
				e.printStackTrace();
				// On a parse error, the raw text is checked for the single-login case, then
				// failure runs and the loading view is dismissed.
				try {
					JsonUtil.validateSingleLogin(context, jsonText);
				} catch (com.alibaba.fastjson.JSONException e1) {
					e1.printStackTrace();
				} catch (org.json.JSONException e1){
					e1.printStackTrace();
				}
				failure(responseInfo);
				loadingDissmiss();
				return ;
			} catch (com.alibaba.fastjson.JSONException e) {
				e.printStackTrace();
				try {
					JsonUtil.validateSingleLogin(context, jsonText);
				} catch (com.alibaba.fastjson.JSONException e1) {
					e1.printStackTrace();
				} catch (org.json.JSONException e1) {
					e1.printStackTrace();
				}
				failure(responseInfo);
				loadingDissmiss();
				return ;
			}
			// Example outcomes: with data, a parsed list and a page, the list overload runs. If
			// the parser returned null but data and page exist, the overload without a list runs.
			// Otherwise, e.g. {"page":{...},"data":""}, success gets an empty list and a possibly
			// null page, and then failure also runs.
			if (!TextUtils.isEmpty(data) && arrayList != null && page != null) {
				success(data, arrayList, page, responseInfo);
			} else if (!TextUtils.isEmpty(data) && page != null) {
				success(data, page, responseInfo);
			} else {
				success(data, new ArrayList<T>(), page, responseInfo);
				failure(responseInfo);
			}
			loadingDissmiss();
		}
	}

	public abstract void success(String data, Page page, ResponseInfo<String> responseInfo);
	public abstract void success(String data, ArrayList<T> arrayList, Page page, ResponseInfo<String> responseInfo);
	public abstract void failure(ResponseInfo<String> responseInfo);
	
	/**
	 * Subclasses that override this should call super, or the loading view and refresh indicator
	 * stay as they are.
	 */
	protected void cancel() {
		loadingDissmiss();
		if (pullToRefreshListView != null && pullToRefreshListView.isRefreshing())
			pullToRefreshListView.onRefreshComplete();
	}
}

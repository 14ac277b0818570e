/*
 * Maps the "data" field of a JSON response body to a list of T, using the supplied onJsonParser
 * when present and JsonUtil.getArrayObject with clazz otherwise. Results go to the abstract
 * success and failure methods. Unlike the paged variant, there is no Page and no view handling;
 * cancel is an empty hook that subclasses override to react to cancellation, failure and progress.
 */
package com.galbenia.easystore.override;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.galbenia.easystore.able.onJsonParser;
import com.galbenia.easystore.utils.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class JsonTRequestCallBack<T> extends RequestCallBack<String> {

	/**
	 * Public, static and not final: assigning a new key affects every instance.
	 */
	public static String FIELD_DATA = "data";
	private Context context;
	private Class<T> clazz;
	private onJsonParser<T> parser;

	public JsonTRequestCallBack(Context context, Class<T> clazz,
			onJsonParser<T> parser) {
		super();
		this.context = context;
		this.clazz = clazz;
		this.parser = parser;
	}

	public JsonTRequestCallBack(Context context, Class<T> clazz) {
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
		cancel();
		// failure always receives null on an HTTP error, so implementations must handle a null
		// responseInfo.
		failure(null);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
		// During downloads each progress callback calls cancel, and during uploads only the final
		// one does. Subclasses overriding cancel should expect repeated calls.
		if (current >= total || !isUploading)
			cancel();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String jsonText = responseInfo.result;
		// A null or empty body only gets failure.
		if (TextUtils.isEmpty(jsonText)) {
			failure(responseInfo);
		} else {
			String data = null;
			ArrayList<T> arrayList = null;

			try {
				JSONObject jsonObject = new JSONObject(jsonText);
				// getString throws if "data" is missing. That leads to the single-login check and
				// failure.
				data = jsonObject.getString(FIELD_DATA);

				if (!TextUtils.isEmpty(data)) {
					if (parser != null) {
						arrayList = parser.parse(context, data);
					} else {
						arrayList = (ArrayList<T>) JsonUtil.getArrayObject(
								context, data, clazz);
					}
				}
			} catch (org.json.JSONException e) {
				e.printStackTrace();
				// After a parse error, the raw text is checked for the single-login case, then
				// failure is called.
				try {
					JsonUtil.validateSingleLogin(context, jsonText);
				} catch (com.alibaba.fastjson.JSONException e1) {
					e1.printStackTrace();
				} catch (org.json.JSONException e1) {
					e1.printStackTrace();
				}
				failure(responseInfo);
				return;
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
				return;
			}
			// A null list, which IncomeKitingParser and OrderListParser return on errors, or empty
			// data sends an empty list to success and then calls failure, so both callbacks run in
			// that case.
			if (!TextUtils.isEmpty(data) && arrayList != null) {
				success(data, arrayList, responseInfo);
			} else {
				success(data, new ArrayList<T>(), responseInfo);
				failure(responseInfo);
			}
		}
	}

	public abstract void success(String data, ArrayList<T> arrayList,
			ResponseInfo<String> responseInfo);

	public abstract void failure(ResponseInfo<String> responseInfo);

	/**
	 * Does nothing by default; called on cancellation, HTTP failure and progress.
	 */
	protected void cancel() {

	}
}

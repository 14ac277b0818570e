/*
 * Base callback for requests whose whole body is checked by JsonUtil rather than mapped to a type.
 * onSuccess first calls the subclass's cancel, then derives a result string and a success flag
 * from the body and passes both to the success hooks. A JSON parse error shows a toast instead,
 * and calls neither success nor failure.
 */
package com.galbenia.easystore.override;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.WindowUtil;

public abstract class JsonRequestCallBack extends RequestCallBack<String> {

	private Context context;
	private boolean isLog;
	
	public JsonRequestCallBack(Context context) {
		super();
		this.context = context;
	}
	
	public JsonRequestCallBack(Context context, boolean isLog) {
		super();
		this.context = context;
		this.isLog = isLog;
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		cancel();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// cancel runs before any parsing, so it is called even when parsing later fails.
		cancel();
		String result = "";
		boolean isSuccess = false;
		try {
			result = JsonUtil.validateJsonData(context, responseInfo.result, isLog);
			isSuccess = JsonUtil.validateSuccess(context, responseInfo.result);
		} catch (com.alibaba.fastjson.JSONException e) {
			e.printStackTrace();
			WindowUtil.showToast(context, "数据解析失败");
			return ;
		} catch (org.json.JSONException e) {
			e.printStackTrace();
			WindowUtil.showToast(context, "数据解析失败");
			return ;
		}
		// When result is empty, only the flag-based hook runs. Otherwise the abstract success runs
		// first and then the hook, so a subclass overriding both sees two calls.
		if (TextUtils.isEmpty(result))
			success(isSuccess, result, responseInfo, responseInfo.result);
		else {
			success(result, responseInfo, responseInfo.result);
			success(isSuccess, result, responseInfo, responseInfo.result);
		}
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		cancel();
		failure(arg0, arg1);
	}
	
	/**
	 * 接口请求成功的回调
	 */
	protected abstract void success(String result, ResponseInfo<String> responseInfo, String source);
	
	/**
	 * 被动关闭
	 */
	protected abstract void cancel();
	protected abstract void failure(HttpException arg0, String arg1);
	/**
	 * Optional hook that does nothing unless overridden; it receives the flag from
	 * validateSuccess.
	 */
	protected void success(boolean isSuccess, String result, ResponseInfo<String> responseInfo, String source) {
		
	}
}

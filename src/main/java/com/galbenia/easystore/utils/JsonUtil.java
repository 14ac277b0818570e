/*
 * Interprets server responses shaped as a JSON object with status, msg and data fields. Status "1"
 * marks success, "0" failure, "100" triggers clearing every tracked activity and starting
 * AccountMainActivity, and "101" only toasts msg when asked to. Each validate method reads these
 * fields and shows msg as a toast under its own rules. getJSONObject and getArrayObject then map a
 * data string to classes with fastjson, and getUser reads the stored user from preferences.
 */
package com.galbenia.easystore.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galbenia.easystore.json.service.account.User;
import com.galbenia.easystore.manager.ActivityManager;
import com.galbenia.easystore.ui.account.AccountMainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json工具,此工具可以
 * 1.data数据转对象或者array对象
 * 2.判断网络数据是否请求成功
 * 3.提示网络请求信息
 */
public class JsonUtil {
	
	public static String FIELD_STATUS="status";
	public static String FIELD_MSG="msg";
	public static String FIELD_DATA="data";
	//请求成功
	public static String FIELD_SUCCESS="1";
	//请求失败
	public static String FIELD_FAILURE="0";
	//用户验证被挤掉
	public static String FIELD_100="100";
	public static String FIELD_SUCCESS_101="101";
	
	/**
	 * 1.json解析data值
	 * 2.判断请求数据错误与否
	 * @param context
	 * @param result
	 * @param isLog
	 * @return
	 * @throws JSONException
	 * @throws com.alibaba.fastjson.JSONException
	 */
	public static String validateJsonData(Context context,String result,boolean isLog) throws JSONException, com.alibaba.fastjson.JSONException {
		// Returns data only for status "1"; empty input and every other status return null.
		// Missing msg or status makes getString throw JSONException. For example
		// {"status":"0","msg":"x"} toasts x and returns null.
		String data=null;
		if(TextUtils.isEmpty(result)){
			WindowUtil.showToast(context, "服务器返回数据为空");
			return data;
		}else{
			JSONObject object = new JSONObject(result);
			String msg=object.getString(FIELD_MSG);
			String status=object.getString(FIELD_STATUS);
			// The three checks are separate ifs, but the status values differ, so at most one
			// branch runs.
			if(FIELD_SUCCESS_101.equals(status)){
				if(isLog){
					WindowUtil.showToast(context, msg);
				}
			}
			if(FIELD_FAILURE.equals(status)){
				WindowUtil.showToast(context, msg);
			}
			if(FIELD_SUCCESS.equals(status)){
				data=object.getString(FIELD_DATA);
				if(isLog&&!TextUtils.isEmpty(msg)){
					WindowUtil.showToast(context, msg);
				}
			}
		}
		return data;
	}
	/**
	 * 判断token是否过期
	 * @param mContext
	 * @param result
	 * @throws JSONException
	 * @throws com.alibaba.fastjson.JSONException
	 */
	public static void validateSingleLogin(Context mContext,String result) throws JSONException, com.alibaba.fastjson.JSONException {
		try{
			if(TextUtils.isEmpty(result)){
				WindowUtil.showToast(mContext, "服务器返回数据为空");
			}else{
				// Any non-empty msg is toasted whatever the status; parsing errors are caught and
				// printed here rather than thrown.
				JSONObject object = new JSONObject(result);
				String msg=object.getString(FIELD_MSG);
				if(!TextUtils.isEmpty(msg)){
					WindowUtil.showToast(mContext, msg);
				}
				String status=object.getString(FIELD_STATUS);
				if(FIELD_100.equals(status)){
					ActivityManager.getInstance().clearAll();
					Intent intent=new Intent(mContext,AccountMainActivity.class);
					mContext.startActivity(intent);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 验证操作成功
	 * @param context
	 * @param result
	 * @return
	 * @throws JSONException
	 * @throws com.alibaba.fastjson.JSONException
	 */
	public static boolean validateSuccess(Context context,String result) throws JSONException, com.alibaba.fastjson.JSONException{
		boolean success=false;
		if(TextUtils.isEmpty(result)){
			WindowUtil.showToast(context, "服务器返回数据为空");
		}else{
			// Unlike validateJsonData, msg is never shown here and status "0" simply yields false.
			JSONObject object = new JSONObject(result);
			String status=object.getString(FIELD_STATUS);
			if(FIELD_SUCCESS.equals(status)){
				success=true;
			}else if(FIELD_100.equals(status)){
				// Locking on the shared constant makes concurrent status-100 responses check and
				// launch one at a time, and the isActivity check lets only the first one start
				// AccountMainActivity.
				synchronized (FIELD_100) {
					//判断是否存在登录界面
					if(!ActivityManager.getInstance().isActivity(AccountMainActivity.class.getSimpleName())){
						ActivityManager.getInstance().clearAll();
						Intent intent=new Intent(context,AccountMainActivity.class);
						context.startActivity(intent);
					}
				}
			}
		}
		return success;
	}
	
	/**
	 * 显示msg信息
	 * @param context
	 * @param resultJson
	 */
	public static void showMsg(Context context,String resultJson){
		try {
			// Parsing errors from either JSON library are printed and no toast is shown.
			JSONObject object = new JSONObject(resultJson);
			String msg = object.getString(FIELD_MSG);
			if(!TextUtils.isEmpty(msg)){
				WindowUtil.showToast(context, msg);
			}
		} catch (JSONException | com.alibaba.fastjson.JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 返回用户信息实体类对象
	 * @param context
	 * @return
	 */
	public static User getUser(Context context){
		return PreferenceUtils.getInstance(context).getObject(User.class);
	}
	
	/**
	 * 把json转成对象
	 * @param context
	 * @param resultJson 解析后的data的值
	 * @param cls
	 * @return
	 */
	public static <T> T getJSONObject(Context context,String resultJson,Class<T> cls){
		// Returns null both for empty input and for data fastjson cannot parse, showing a toast
		// only in the second case.
		try{
			if(!TextUtils.isEmpty(resultJson)){
				return JSON.parseObject(resultJson, cls);
			}
		}catch(com.alibaba.fastjson.JSONException e){
			WindowUtil.showToast(context, "数据解析错误");
		}
		return null;
		
	}
	/**
	 * json转成数组对象
	 * @param resultJson 解析后的data的值 
	 * @param cls
	 * @return 
	 * @throws JSONException 
	 * @throws com.alibaba.fastjson.JSONException 
	 */
	public static <T> ArrayList<T> getArrayObject(Context context,String resultJson,Class<T> cls) throws JSONException, com.alibaba.fastjson.JSONException{
		// Empty input returns null, while "[]" returns an empty list. Each element is turned back
		// into JSON text and parsed on its own; an element that fails to parse is added as null,
		// so the list length always equals the array length.
		ArrayList<T> datas=null;
		if(TextUtils.isEmpty(resultJson)){
			return null;
		}else{
			datas=new ArrayList<T>();
			JSONArray array = new JSONArray(resultJson);
			for(int i=0;i<array.length();i++){
				String js=array.getString(i);
				T t=getJSONObject(context, js, cls);
				datas.add(t);
			}
		}
		return datas;
		
	}

}

package com.galbenia.easystore.able;

import android.content.Context;

import java.util.ArrayList;

/***
 * 适用于解析json数据的接口
 * 
 */
public interface onJsonParser<T> {

	/**
	 * @param context 上下文
	 * @param json 数据源json
	 * @return ArrayList<T> 返回一个ArrayList的T类型，方便下一步操作。如果返回单个bean结果，只需要提取下标为0的对象即可
	 *      
	 */
	public ArrayList<T> parse(Context context, String json);

}

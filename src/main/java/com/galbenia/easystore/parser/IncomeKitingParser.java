/*
 * Parses one JSON object into an IncomeKitingEntity with fastjson, then maps its "data" array item
 * by item to IncomeKiting objects and attaches them. The entity is returned as the only element of
 * a list, to fit the onJsonParser contract.
 */
package com.galbenia.easystore.parser;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galbenia.easystore.able.onJsonParser;
import com.galbenia.easystore.json.service.income.IncomeKiting;
import com.galbenia.easystore.json.service.income.IncomeKitingEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 public class IncomeKitingParser implements onJsonParser<IncomeKitingEntity> {


	@Override
	public ArrayList<IncomeKitingEntity> parse(Context context, String data) {
		try {
			ArrayList<IncomeKitingEntity> listInfo = new ArrayList<IncomeKitingEntity>();
			JSONObject jsonObject = new JSONObject(data);
			// The whole object, "data" included, goes through fastjson; the detail list is then
			// built separately from the raw array.
			IncomeKitingEntity info = JSON.parseObject(data, IncomeKitingEntity.class);
			String detailStr = jsonObject.getString("data");
			JSONArray jsonArray = new JSONArray(detailStr);
			ArrayList<IncomeKiting> list = new ArrayList<IncomeKiting>();
			for(int i = 0;i<jsonArray.length();i++){
				IncomeKiting income = JSON.parseObject(jsonArray.getString(i),IncomeKiting.class);
				list.add(income);
				
			}
			info.setKitings(list);
			listInfo.add(info);
			return listInfo;
			
		} catch (JSONException e) {	e.printStackTrace();} 
		 catch (com.alibaba.fastjson.JSONException e) {	e.printStackTrace();	}
		// On any parse error the result is null, not an empty list. The request callbacks then
		// take their failure branch.
		return null;
	}

}

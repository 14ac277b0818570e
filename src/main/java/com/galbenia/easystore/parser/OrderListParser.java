/*
 * Parses a JSON array of orders. Each order is mapped to Orders by fastjson, and its "OrderDetail"
 * array is mapped to OrderDetail objects and attached with setDetails.
 */
package com.galbenia.easystore.parser;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galbenia.easystore.able.onJsonParser;
import com.galbenia.easystore.json.service.orders.OrderDetail;
import com.galbenia.easystore.json.service.orders.Orders;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListParser implements onJsonParser<Orders> {

	 @Override
	public ArrayList<Orders> parse(Context context, String data) {
		 
		try {
			JSONArray jsonArray = new JSONArray(data);
			ArrayList<Orders> arrayList = new ArrayList<Orders>();
			for (int i = 0; i < jsonArray.length(); i++) {
				String jsonText = jsonArray.getString(i);
				Orders info = JSON.parseObject(jsonText, Orders.class);
				
				JSONObject jsonObject = new JSONObject(jsonText);
				// Every order must carry an "OrderDetail" key. getString throws when it is
				// missing, and the whole list is discarded.
				String detailStr = jsonObject.getString("OrderDetail");
				
				JSONArray detailArray = new JSONArray(detailStr);
				ArrayList<OrderDetail> details = new ArrayList<OrderDetail>();
				for (int j = 0; j < detailArray.length(); j++) {
					OrderDetail orderDetail = JSON.parseObject(detailArray.getString(j), OrderDetail.class);
					details.add(orderDetail);
				}
				info.setDetails(details);
				arrayList.add(info);
			}
			
			return arrayList;
			
		} catch	(JSONException e) {
			e.printStackTrace();
		} 

		// Reached only after a caught error, so callers get null rather than a partial list.
		return null;
	}

}

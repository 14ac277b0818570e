/*
 * Parses a single order object into OrdersInfo with fastjson and attaches the entries of its
 * "OrderDetail" array as OrderDetail objects. It does not implement onJsonParser and takes no
 * Context, so it is called directly with the data string.
 */
package com.galbenia.easystore.parser;

import com.alibaba.fastjson.JSON;
import com.galbenia.easystore.json.service.orders.OrderDetail;
import com.galbenia.easystore.json.service.orders.OrdersInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 public class OrdersParser {


	
	public OrdersInfo parse(String data) {
		try {
		
			JSONObject jsonObject = new JSONObject(data);
			OrdersInfo info = JSON.parseObject(data, OrdersInfo.class);
			// A missing "OrderDetail" key throws JSONException and the method returns null.
			String detailStr = jsonObject.getString("OrderDetail");
			JSONArray detailArray = new JSONArray(detailStr);
			ArrayList<OrderDetail> details = new ArrayList<OrderDetail>();
			for (int j = 0; j < detailArray.length(); j++) {
				OrderDetail orderDetail = JSON.parseObject(detailArray.getString(j), OrderDetail.class);
				details.add(orderDetail);
			}
			info.setOrderDetails(details);
			return info;
			
		} catch	(JSONException e) {	e.printStackTrace();} 
		 // Only org.json errors yield null; fastjson exceptions from parseObject reach the caller.
		 return null;
	}

}

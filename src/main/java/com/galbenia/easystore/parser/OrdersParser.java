package com.galbenia.easystore.parser;

import com.alibaba.fastjson.JSON;
import com.galbenia.easystore.json.service.orders.OrderDetail;
import com.galbenia.easystore.json.service.orders.OrdersInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 public class OrdersParser {


	
	/**
	 * Parses one order and attaches its "OrderDetail" array. An org.json error returns null, while
	 * a fastjson error reaches the caller.
	 */
	public OrdersInfo parse(String data) {
		try {
		
			JSONObject jsonObject = new JSONObject(data);
			OrdersInfo info = JSON.parseObject(data, OrdersInfo.class);
			String detailStr = jsonObject.getString("OrderDetail");
			JSONArray jsonArray2 = new JSONArray(detailStr);
			ArrayList<OrderDetail> arrayList2 = new ArrayList<OrderDetail>();
			for (int j = 0; j < jsonArray2.length(); j++) {
				OrderDetail orderDetail = JSON.parseObject(jsonArray2.getString(j), OrderDetail.class);
				arrayList2.add(orderDetail);
			}
			info.setOrderDetails(arrayList2);
			return info;
			
		} catch	(JSONException e) {	e.printStackTrace();} 
		 return null;
	}

}

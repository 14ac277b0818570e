/*
 * Pairs one date label with an order count and supplies both to OnSaleTabDataAble through getDate
 * and getCount. The date stays a string, so its format is whatever was set.
 */
package com.galbenia.easystore.json.service.sales;

import com.galbenia.easystore.able.OnSaleTabDataAble;

import java.io.Serializable;

/**
 * 订购量统计
 */

public class OrdersCount implements Serializable, OnSaleTabDataAble {
	private static final long serialVersionUID = 1L;
	private String Date;
	private int Count;

	@Override
	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	@Override
	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}

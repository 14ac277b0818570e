/*
 * Holds today and yesterday figures for order count, order amount and visitors, as three string
 * pairs. It computes no difference or total, so any growth figure must be worked out by the
 * caller.
 */
package com.galbenia.easystore.json.service.sales;

import java.io.Serializable;

/**
 * 销售统计概况
 */

public class SaleInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	// 今日订单数
	private String OrderTodayCount;
	// 昨日订单数
	private String OrderYesterdayCount;
	// 今日订单总金额
	private String OrderTodayMoney;
	// 昨日订单总金额
	private String OrderYesterdayMoney;
	// 今日访客
	private String VistTodayCount;
	// 昨日访客
	private String VistYesterdayCount;

	/**
	 * The no-argument constructor leaves every field null, so getters return null until they are
	 * set. Callers that show or compare the pairs must handle that.
	 */
	public SaleInfo() {

	}

	public String getOrderTodayCount() {
		return OrderTodayCount;
	}

	public void setOrderTodayCount(String orderTodayCount) {
		OrderTodayCount = orderTodayCount;
	}

	public String getOrderYesterdayCount() {
		return OrderYesterdayCount;
	}

	public void setOrderYesterdayCount(String orderYesterdayCount) {
		OrderYesterdayCount = orderYesterdayCount;
	}

	/**
	 * Amounts are text as well, so comparing today with yesterday needs parsing first; this class
	 * does no arithmetic.
	 */
	public String getOrderTodayMoney() {
		return OrderTodayMoney;
	}

	public void setOrderTodayMoney(String orderTodayMoney) {
		OrderTodayMoney = orderTodayMoney;
	}

	public String getOrderYesterdayMoney() {
		return OrderYesterdayMoney;
	}

	public void setOrderYesterdayMoney(String orderYesterdayMoney) {
		OrderYesterdayMoney = orderYesterdayMoney;
	}

	public String getVistTodayCount() {
		return VistTodayCount;
	}

	public void setVistTodayCount(String vistTodayCount) {
		VistTodayCount = vistTodayCount;
	}

	public String getVistYesterdayCount() {
		return VistYesterdayCount;
	}

	public void setVistYesterdayCount(String vistYesterdayCount) {
		VistYesterdayCount = vistYesterdayCount;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}

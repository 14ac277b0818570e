package com.galbenia.easystore.json.service.sales;

/**
 * 销售额统计（GetOrderTotalMoney），与 OrdersCount 同为 Date、Count
 */
public class MoneyCount extends OrdersCount {
	private static final long serialVersionUID = 1L;
}

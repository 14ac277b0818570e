/*
 * Adds no fields or methods to the general order type, only its own serialVersionUID.
 */
package com.galbenia.easystore.json.service.agent;

/**
 * 代理商订单（GetAgentOrderList），与订单列表中的订单相同
 */
public class Orders extends com.galbenia.easystore.json.service.orders.Orders {
	private static final long serialVersionUID = 1L;
}

/*
 * Holds one order's ids, status codes, freight and total, plus its line items. Money values are
 * strings, and the detail list is attached separately after parsing.
 */
package com.galbenia.easystore.json.service.orders;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单列表中的一个订单。订单明细由 OrderListParser 从 "OrderDetail" 解析后 setDetails
 */
public class Orders implements Serializable {
	private static final long serialVersionUID = 1L;
	private String OrderID;
	private String OrderCode;// 订单编号
	/**
	 * The four status fields are independent ints, and each reads 0 when the response omits it.
	 */
	private int OrderStatus;// 订单状态
	private int PayStatus;// 支付状态
	private int SellRejectSheetStatus;// 退货状态
	private int RightsStatus;// 维权状态
	/**
	 * Freight and total are Strings and are formatted by the caller when shown.
	 */
	private String DeliverPrice;// 运费
	private String OrderTotalPrices;// 总额
	/**
	 * Stays null until setDetails runs, so getDetails returns null for an order whose details were
	 * never attached.
	 */
	private ArrayList<OrderDetail> details;

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}

	public int getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}

	public int getPayStatus() {
		return PayStatus;
	}

	public void setPayStatus(int payStatus) {
		PayStatus = payStatus;
	}

	public int getSellRejectSheetStatus() {
		return SellRejectSheetStatus;
	}

	public void setSellRejectSheetStatus(int sellRejectSheetStatus) {
		SellRejectSheetStatus = sellRejectSheetStatus;
	}

	public int getRightsStatus() {
		return RightsStatus;
	}

	public void setRightsStatus(int rightsStatus) {
		RightsStatus = rightsStatus;
	}

	public String getDeliverPrice() {
		return DeliverPrice;
	}

	public void setDeliverPrice(String deliverPrice) {
		DeliverPrice = deliverPrice;
	}

	public String getOrderTotalPrices() {
		return OrderTotalPrices;
	}

	public void setOrderTotalPrices(String orderTotalPrices) {
		OrderTotalPrices = orderTotalPrices;
	}

	public ArrayList<OrderDetail> getDetails() {
		return details;
	}

	/**
	 * Keeps the caller's list itself; later changes to that list show through getDetails.
	 */
	public void setDetails(ArrayList<OrderDetail> details) {
		this.details = details;
	}

}

/*
 * Carries one order as a flat bean. It holds the order code, the receiver's name, phone and
 * address, the buyer account, the carrier name and code, and a price string. It also holds a set
 * of lifecycle timestamps and integer status codes for payment, returns and refused sales. The
 * order's line items hang off it as a list of OrderDetail. Accessors copy values in and out with
 * no validation or conversion, so timestamps keep whatever string form they arrive in and status
 * fields read 0 until set.
 */
package com.galbenia.easystore.json.service.orders;

import java.io.Serializable;
import java.util.ArrayList;

public class OrdersInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The timestamp fields from here down are plain strings that nothing in this class parses or
	 * compares. A caller that needs to order or subtract times must parse them itself.
	 */
	private String OrderCode;
	private String OrderCreateTime;
	/**
	 * 商家确认时间
	 */
	private String OrderConfirmTime;
	private String TransportationCompanyName;
	private String TransportationCompanyCode;
	/**
	 * The order total is kept as text rather than a number, unlike the float Money on each
	 * OrderDetail.
	 */
	private String OrderPrices;
	private String ReciveName;
	private String MobilePhone;
	private String Address;
	private String UserAccount;
	private String OrderCancelTime;
	private String OrderPayTime;
	private String OrderReceiptTime;
	private String OrderFinishTime;

	private String OrderAssignTime;
	private String OrderDeliverTime;

	/**
	 * 退货原因
	 */
	private String RightMsg;
	/**
	 * 退货状态，1是正在处理退货，2是完成
	 */
	private int RightsStatus;

	/**
	 * 1是拒绝销售，2是申请退货，3完成拒绝型销售
	 */
	private int SellRejectSheetStatus;
	
	/**
	 * An int default of 0 falls outside the documented codes 1 and 2, so a 0 read here means no
	 * return state has been recorded.
	 */
	public int getRightsStatus() {
		return RightsStatus;
	}

	public void setRightsStatus(int rightsStatus) {
		RightsStatus = rightsStatus;
	}

	public int getSellRejectSheetStatus() {
		return SellRejectSheetStatus;
	}

	public void setSellRejectSheetStatus(int sellRejectSheetStatus) {
		SellRejectSheetStatus = sellRejectSheetStatus;
	}

	
	
	public String getOrderReceiptTime() {
		return OrderReceiptTime;
	}

	public void setOrderReceiptTime(String orderReceiptTime) {
		OrderReceiptTime = orderReceiptTime;
	}

	public String getRightMsg() {
		return RightMsg;
	}

	public void setRightMsg(String rightMsg) {
		RightMsg = rightMsg;
	}

	public String getOrderCancelTime() {
		return OrderCancelTime;
	}

	public void setOrderCancelTime(String orderCancelTime) {
		OrderCancelTime = orderCancelTime;
	}

	public String getOrderPayTime() {
		return OrderPayTime;
	}

	public void setOrderPayTime(String orderPayTime) {
		OrderPayTime = orderPayTime;
	}

	public String getOrderFinishTime() {
		return OrderFinishTime;
	}

	public void setOrderFinishTime(String orderFinishTime) {
		OrderFinishTime = orderFinishTime;
	}

	public String getOrderAssignTime() {
		return OrderAssignTime;
	}

	public void setOrderAssignTime(String orderAssignTime) {
		OrderAssignTime = orderAssignTime;
	}

	public String getOrderDeliverTime() {
		return OrderDeliverTime;
	}

	public void setOrderDeliverTime(String orderDeliverTime) {
		OrderDeliverTime = orderDeliverTime;
	}

	/**
	 * OrderStatus has no documented code set in this class, and its values pass through unchanged.
	 */
	private int OrderStatus;

	public int getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}

	public String getUserAccount() {
		return UserAccount;
	}

	public void setUserAccount(String userAccount) {
		UserAccount = userAccount;
	}

	/**
	 * 1是待付款，2是已付款，5是退货
	 */
	private int PayStatus;

	/**
	 * 0 is not among the listed codes 1, 2 and 5, so a 0 read here shows the field was never
	 * filled.
	 */
	public int getPayStatus() {
		return PayStatus;
	}

	public void setPayStatus(int payStatus) {
		PayStatus = payStatus;
	}

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}

	public String getOrderCreateTime() {
		return OrderCreateTime;
	}

	public void setOrderCreateTime(String orderCreateTime) {
		OrderCreateTime = orderCreateTime;
	}

	public String getOrderConfirmTime() {
		return OrderConfirmTime;
	}

	public void setOrderConfirmTime(String orderConfirmTime) {
		OrderConfirmTime = orderConfirmTime;
	}

	public String getTransportationCompanyName() {
		return TransportationCompanyName;
	}

	public void setTransportationCompanyName(String transportationCompanyName) {
		TransportationCompanyName = transportationCompanyName;
	}

	public String getTransportationCompanyCode() {
		return TransportationCompanyCode;
	}

	public void setTransportationCompanyCode(String transportationCompanyCode) {
		TransportationCompanyCode = transportationCompanyCode;
	}

	public String getOrderPrices() {
		return OrderPrices;
	}

	public void setOrderPrices(String orderPrices) {
		OrderPrices = orderPrices;
	}

	public String getReciveName() {
		return ReciveName;
	}

	public void setReciveName(String reciveName) {
		ReciveName = reciveName;
	}

	public String getMobilePhone() {
		return MobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		MobilePhone = mobilePhone;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through the result alter this
	 * order. It is null until setOrderDetails runs.
	 */
	public ArrayList<OrderDetail> getOrderDetails() {
		return orderDetails;
	}

	public void setOrderDetails(ArrayList<OrderDetail> orderDetails) {
		this.orderDetails = orderDetails;
	}

	private ArrayList<OrderDetail> orderDetails;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}

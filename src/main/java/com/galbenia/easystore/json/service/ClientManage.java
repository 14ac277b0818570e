/*
 * Describes one buyer of the shop with id, name, order count, total spend and avatar path. Setters
 * fill it and getters read it back.
 */
package com.galbenia.easystore.json.service;

import java.io.Serializable;

/**
 * 客户管理：本店买家及其订单数、消费总额
 */
public class ClientManage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String AppUserID;
	private String UserName;
	private String Count;// 订单数，直接 setText，所以是字符串
	/**
	 * A float, so any display rounding or formatting is left to the caller.
	 */
	private float Price;// 消费总额
	private String Img;// 头像

	public String getAppUserID() {
		return AppUserID;
	}

	public void setAppUserID(String appUserID) {
		AppUserID = appUserID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public float getPrice() {
		return Price;
	}

	public void setPrice(float price) {
		Price = price;
	}

	public String getImg() {
		return Img;
	}

	public void setImg(String img) {
		Img = img;
	}

}

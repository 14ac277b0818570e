/*
 * Holds a supplier application's applicant, contact and product text. Values are fixed at
 * construction because there are no setters.
 */
package com.galbenia.easystore.json;

import java.io.Serializable;

/**
 * 申请成为供应商的请求参数，以 JSON 放入 AddSupplyApply 的 "params"
 */
public class BeProviderEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String SiteUnionUserID;// 代理商标识
	private String Name;// 申请人
	private String Phone;// 联系电话
	private String QQ;
	private String Product;// 提供的商品

	/**
	 * All five arguments are Strings, so a swapped argument compiles silently; keep the agent,
	 * name, phone, QQ, product order.
	 */
	public BeProviderEntity(String siteUnionUserID, String name, String phone,
			String qq, String product) {
		SiteUnionUserID = siteUnionUserID;
		Name = name;
		Phone = phone;
		QQ = qq;
		Product = product;
	}

	public String getSiteUnionUserID() {
		return SiteUnionUserID;
	}

	public String getName() {
		return Name;
	}

	public String getPhone() {
		return Phone;
	}

	public String getQQ() {
		return QQ;
	}

	public String getProduct() {
		return Product;
	}

}

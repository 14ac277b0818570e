/*
 * Pairs an agent id with a withdrawal amount, kept as a string and sent as given without numeric
 * checks.
 */
package com.galbenia.easystore.json;

import java.io.Serializable;

/**
 * 提现申请的请求参数，以 JSON 放入 AddAppWithdraw 的 "params"
 */
public class IncomeKitingEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String SiteUnionUserID;// 代理商标识
	private String Money;// 提现金额

	public IncomeKitingEntity(String siteUnionUserID, String money) {
		SiteUnionUserID = siteUnionUserID;
		Money = money;
	}

	public String getSiteUnionUserID() {
		return SiteUnionUserID;
	}

	public String getMoney() {
		return Money;
	}

}

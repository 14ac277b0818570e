/*
 * Adds only Remark to its parent. The constructor fills every inherited value through the parent's
 * setters.
 */
package com.galbenia.easystore.json;

import com.galbenia.easystore.json.service.product.BrandInviteCode;

/**
 * 通过邀请码得到的品牌（GetBrandByInviteCode），也是申请代理品牌 SetAgentBrand 的请求参数。
 * 字段与 BrandInviteCode 相同，另加申请描述 Remark。
 */
public class InviteBrandEntity extends BrandInviteCode {
	private static final long serialVersionUID = 1L;
	private String Remark;// 申请描述

	public InviteBrandEntity() {
	}

	/**
	 * inviteCode and inputInviteCode are stored separately, so the code the brand carries and the
	 * code the user typed stay distinct.
	 */
	public InviteBrandEntity(String siteUnionUserID, int manufacturerBrandID,
			int status, String inviteCode, String inputInviteCode,
			String remark, int type) {
		setSiteUnionUserID(siteUnionUserID);
		setManufacturerBrandID(manufacturerBrandID);
		setStatus(status);
		setInviteCode(inviteCode);
		setInputInviteCode(inputInviteCode);
		Remark = remark;
		setType(type);
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

}

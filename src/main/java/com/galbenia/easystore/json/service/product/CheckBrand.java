/*
 * Holds one brand-check record. It has the same agent brand id, SiteUnionUserID, manufacturer
 * brand id, status, apply date and invite code that BrandInviteCode carries, plus a brand name,
 * logo and remark. The two classes share no base type, so a field added to one is not added to the
 * other.
 */
package com.galbenia.easystore.json.service.product;

import java.io.Serializable;

public class CheckBrand implements Serializable{
	private static final long serialVersionUID = 1L;
	private int AgentBrandID;
	private String SiteUnionUserID;
	private int ManufacturerBrandID;
	/**
	 * Status is an int that reads 0 until set, and this class defines no code set for it.
	 */
	private int Status;
	private String ApplyDate;
	private String InviteCode;
	public int getAgentBrandID() {
		return AgentBrandID;
	}

	public void setAgentBrandID(int agentBrandID) {
		AgentBrandID = agentBrandID;
	}

	public String getSiteUnionUserID() {
		return SiteUnionUserID;
	}

	public void setSiteUnionUserID(String siteUnionUserID) {
		SiteUnionUserID = siteUnionUserID;
	}

	public int getManufacturerBrandID() {
		return ManufacturerBrandID;
	}

	public void setManufacturerBrandID(int manufacturerBrandID) {
		ManufacturerBrandID = manufacturerBrandID;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getApplyDate() {
		return ApplyDate;
	}

	public void setApplyDate(String applyDate) {
		ApplyDate = applyDate;
	}

	public String getInviteCode() {
		return InviteCode;
	}

	public void setInviteCode(String inviteCode) {
		InviteCode = inviteCode;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * These three fields are declared after their accessors and stay null until set.
	 */
	private String brandName;
	private String logo;
	private String remark;
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}

/*
 * Carries the state of one agent's link to a manufacturer brand. It holds the agent brand and
 * brand ids, the SiteUnionUserID, a status and an apply status, the apply date, an invite code and
 * an input invite code, and a Type code for the kind of agency. Accessors only read and write
 * fields.
 */
package com.galbenia.easystore.json.service.product;

import java.io.Serializable;

public class BrandInviteCode implements Serializable {
	private static final long serialVersionUID = 1L;
	private int AgentBrandID;
	private String SiteUnionUserID;
	private int ManufacturerBrandID;
	private int Status;
	private String ApplyDate;
	private String InviteCode;
	/**
	 * getType and setType sit ahead of the Type field. An unset Type reads 0, which lies outside
	 * the documented range of 1 to 4.
	 */
	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	/**
	 * InputInviteCode is a separate field from InviteCode, and nothing in this class compares them
	 * or copies one into the other.
	 */
	private String InputInviteCode;
	private int applyStatus;
	private int brand_id;
	/**
	 * 1代理，2独家代理，3已申请独家代理，4已代理
	 */
	private int Type;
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

	public String getInputInviteCode() {
		return InputInviteCode;
	}

	public void setInputInviteCode(String inputInviteCode) {
		InputInviteCode = inputInviteCode;
	}

	public int getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
	
}

/*
 * Holds an agent-brand record as an invite entry: the agent-brand id, the user id, and the brand
 * id and status kept as strings. It also holds the application date, the code itself, display data
 * such as level image, shop and brand name, and a Sign string. The accessors only read and write
 * fields.
 */
package com.galbenia.easystore.json.service.agent;

import java.io.Serializable;

public class InviteCode implements Serializable {

    private static final long serialVersionUID = 1L;

    private int AgentBrandID;

    private String SiteUnionUserID;

    /**
     * ManufacturerBrandID and Status are Strings here, while AgentBrand keeps the same-named
     * values as ints, so copying between the two needs an explicit conversion.
     */
    private String ManufacturerBrandID;

    private String Status;

    private String ApplyDate;

    /**
     * Named like the class; in setInviteCode the bare name InviteCode resolves to this field,
     * because a variable hides a type with the same simple name.
     */
    private String InviteCode;

    private String levelImg;

    private String shopName;

    private String brandName;

    private int brand_id;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public String getLevelImg() {
        return levelImg;
    }

    public void setLevelImg(String levelImg) {
        this.levelImg = levelImg;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Declared below some accessors, but it starts at null like any other reference field.
     */
    private String Sign;

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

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

    public String getManufacturerBrandID() {
        return ManufacturerBrandID;
    }

    public void setManufacturerBrandID(String manufacturerBrandID) {
        ManufacturerBrandID = manufacturerBrandID;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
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

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}

/*
 * Describes one agent's link to a manufacturer brand: numeric ids for the link, level and brand,
 * the user's SiteUnionUserID, status and type codes, an application date as text, and an invite
 * code. It also holds display fields such as brand name, logo, level name and a float amount. It
 * is a plain serializable bean whose accessors only read and write the fields.
 */
package com.galbenia.easystore.json.service.agent;

import java.io.Serializable;

public class AgentBrand implements Serializable {

    /**
     * Fixed at 1, so changing fields does not by itself stop older serialized forms from being
     * read.
     */
    private static final long serialVersionUID = 1L;

    private int AgentBrandID;

    private int AgentLevelID;

    private String SiteUnionUserID;

    private int ManufacturerBrandID;

    private int Status;

    private String ApplyDate;

    private String InviteCode;


    private String brandName;

    private String logo;

    private String levelName;

    private int brand_id;

    /**
     * A float stores binary fractions: 0.1f is held as about 0.100000001, so sums of money values
     * can drift in the last digits.
     */
    private float money;

    public int getAgentLevelID() {
        return AgentLevelID;
    }

    public void setAgentLevelID(int agentLevelID) {
        AgentLevelID = agentLevelID;
    }

    /**
     * Declared among the accessors but still an ordinary instance field; like every int here, it
     * starts at 0 until set.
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

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }


}

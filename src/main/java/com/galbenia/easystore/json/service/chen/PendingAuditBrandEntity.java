/*
 * Carries one pending brand application as a serializable bean: the application id, the applying
 * shop, a manufacturer brand id, a status code, the apply date, the brand's display name and logo,
 * an invite code and a remark. Each setter only stores its argument and each getter only returns
 * the field, so no checks or conversions happen here.
 */
package com.galbenia.easystore.json.service.chen;

import java.io.Serializable;

public class PendingAuditBrandEntity implements Serializable {

    /**
     * Fixed at 1L for Java serialization; changing it breaks reading instances serialized before.
     */
    private static final long serialVersionUID = 1L;

    private int AgentBrandID;// 申请id

    private int ManufacturerBrandID;

    /**
     * Status is a bare int code; this class defines and checks no allowed values.
     */
    private int Status;

    private String SiteUnionUserID;// 小店id

    /**
     * Kept as text, with no date format enforced.
     */
    private String ApplyDate;

    private String brandName;// 品牌名称

    private String logo;// 品牌logo

    private String InviteCode;// 邀请码

    private String remark;// 品牌备注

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


}

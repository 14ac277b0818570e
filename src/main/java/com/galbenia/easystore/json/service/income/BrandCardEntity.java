/*
 * Bundles a shop's bank card and identity details into one serializable object, filled through its
 * five-argument constructor and read or replaced through getters and setters. Because that
 * constructor is declared, Java supplies no no-argument constructor.
 */
package com.galbenia.easystore.json.service.income;

import java.io.Serializable;

public class BrandCardEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String SiteUnionUserID;

    public String getSiteUnionUserID() {
        return SiteUnionUserID;
    }

    public void setSiteUnionUserID(String siteUnionUserID) {
        SiteUnionUserID = siteUnionUserID;
    }

    private String AccName;// 持卡人姓名

    public String getAccName() {
        return AccName;
    }

    public void setAccName(String accName) {
        AccName = accName;
    }

    public String getAccCard() {
        return AccCard;
    }

    public void setAccCard(String accCard) {
        AccCard = accCard;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String iDCard) {
        IDCard = iDCard;
    }

    private String AccCard;// 银行卡号

    private String TrueName;// 身份证姓名

    private String IDCard;// 身份证号

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Parameter order differs from field order: the shop id comes last, after holder name, card
     * number, ID name and ID number, so positional calls must follow this order.
     */
    public BrandCardEntity(String accName, String accCard, String trueName, String iDCard,
            String siteUnionUserID) {
        super();
        AccName = accName;
        AccCard = accCard;
        TrueName = trueName;
        IDCard = iDCard;
        SiteUnionUserID = siteUnionUserID;
    }



}

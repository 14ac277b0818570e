/*
 * Describes one withdrawal record as a serializable bean: its id, serial code, the shop it belongs
 * to, the amount, a status and the withdrawal date. Every field, the amount and status included,
 * is a String, so any numeric handling happens outside this class.
 */
package com.galbenia.easystore.json.service.income;

import java.io.Serializable;

public class IncomeKiting implements Serializable {

    private static final long serialVersionUID = 1L;

    private String WithdrawID;

    private String SerialCode;// 提现单号

    private String SiteUnionUserID;

    /**
     * Kept as text, so comparing two amounts as Strings puts "100" before "20".
     */
    private String Cash;// 提现金额

    private String Status;

    private String WithdrawDate;

    public String getSerialCode() {
        return SerialCode;
    }

    public void setSerialCode(String serialCode) {
        SerialCode = serialCode;
    }

    public String getWithdrawID() {
        return WithdrawID;
    }

    public void setWithdrawID(String withdrawID) {
        WithdrawID = withdrawID;
    }

    public String getSiteUnionUserID() {
        return SiteUnionUserID;
    }

    public void setSiteUnionUserID(String siteUnionUserID) {
        SiteUnionUserID = siteUnionUserID;
    }

    public String getCash() {
        return Cash;
    }

    public void setCash(String cash) {
        Cash = cash;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getWithdrawDate() {
        return WithdrawDate;
    }

    public void setWithdrawDate(String withdrawDate) {
        WithdrawDate = withdrawDate;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}

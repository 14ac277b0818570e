/*
 * Holds one account statement line as a serializable bean: a month label, the entry id, its serial
 * code, the trade time and the amount, all kept as Strings with plain accessors and no parsing.
 */
package com.galbenia.easystore.json.service.income;

import java.io.Serializable;

public class IncomeWater implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Set separately from TradingHours; nothing here derives one from the other.
     */
    private String month;

    public String getAccountDetailsID() {
        return AccountDetailsID;
    }

    public void setAccountDetailsID(String accountDetailsID) {
        AccountDetailsID = accountDetailsID;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    private String AccountDetailsID;

    public String getAccountDetailsCode() {
        return AccountDetailsCode;
    }

    public void setAccountDetailsCode(String accountDetailsCode) {
        AccountDetailsCode = accountDetailsCode;
    }

    public String getTradingHours() {
        return TradingHours;
    }

    public void setTradingHours(String tradingHours) {
        TradingHours = tradingHours;
    }

    public String getMoneyAccountUsed() {
        return MoneyAccountUsed;
    }

    public void setMoneyAccountUsed(String moneyAccountUsed) {
        MoneyAccountUsed = moneyAccountUsed;
    }

    private String AccountDetailsCode;// 流水号

    private String TradingHours;

    /**
     * The amount is text, so any sum or sign check needs the caller to parse it first.
     */
    private String MoneyAccountUsed;// 金额

    public static long getSerialversionuid() {
        return serialVersionUID;
    }


}

/*
 * Holds one frozen amount tied to an order as a serializable bean: the order code, the frozen
 * amount and the freeze date, each set and read through plain accessors.
 */
package com.galbenia.easystore.json.service.income;

import java.io.Serializable;

public class FreezeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String OrderCode;// 订单号

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public float getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(float totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getFrozenDate() {
        return FrozenDate;
    }

    public void setFrozenDate(String frozenDate) {
        FrozenDate = frozenDate;
    }

    /**
     * A float holds an inexact binary value: 0.1f is stored as about 0.1000000015.
     */
    private float totalMoney;// 冻结金额

    private String FrozenDate;// 冻结日期

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}

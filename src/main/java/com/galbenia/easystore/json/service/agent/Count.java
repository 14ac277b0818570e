/*
 * Carries totals for one brand: a count kept as text, a brand id, a total price, an amount and an
 * order count.
 */
package com.galbenia.easystore.json.service.agent;

import java.io.Serializable;

public class Count implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The field has the same name as the class; inside the class a bare Count in an expression
     * resolves to this field, not the type, so Count = count in setCount assigns the String.
     */
    private String Count;
    private int brand;
    private float TotalPrice;
    private float money;
    private int orderCount;

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public float getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        TotalPrice = totalPrice;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}

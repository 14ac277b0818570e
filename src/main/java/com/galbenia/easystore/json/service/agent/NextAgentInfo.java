/*
 * Describes one lower-level agent under a brand: the user id, agent and brand level ids,
 * manufacturer brand id, a parent_id, brand and shop names, a Sign string, an order count, a
 * related brand count, a price and a money amount. Each accessor is a plain read or write with no
 * checks.
 */
package com.galbenia.easystore.json.service.agent;

import java.io.Serializable;

public class NextAgentInfo implements Serializable {

    /**
     * Fixed at 1, so adding or removing fields keeps older serialized streams readable, with any
     * absent fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    private String SiteUnionUserID;

    private int AgentLevelID;

    private int BrandLevelID;

    private int ManufacturerBrandID;
    /**
     * parent_id is an int that starts at 0, so a record with no parent set reads as parent 0.
     */
    private int parent_id;

    private String BrandName;

    private String ShopName;

    private String Sign;

    private int orderCount;

    /**
     * 		关联下级代理品牌数， count
     */
    private int Count;

    /**
     * 品牌价格
     */
    private float price;
    /**
     * money and price are both floats that start at 0.0; a float keeps about seven significant
     * digits, so 123456.789f reads back as 123456.79.
     */
    private float money;

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getSiteUnionUserID() {
        return SiteUnionUserID;
    }

    public void setSiteUnionUserID(String siteUnionUserID) {
        SiteUnionUserID = siteUnionUserID;
    }

    public int getAgentLevelID() {
        return AgentLevelID;
    }

    public void setAgentLevelID(int agentLevelID) {
        AgentLevelID = agentLevelID;
    }

    public int getBrandLevelID() {
        return BrandLevelID;
    }

    public void setBrandLevelID(int brandLevelID) {
        BrandLevelID = brandLevelID;
    }

    public int getManufacturerBrandID() {
        return ManufacturerBrandID;
    }

    public void setManufacturerBrandID(int manufacturerBrandID) {
        ManufacturerBrandID = manufacturerBrandID;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}

/*
 * Holds one brand record as a serializable bean of private fields with public getters and setters,
 * for passing brand data between layers. Apart from the String overload of setGoodsCount, every
 * setter stores its argument as given and every getter returns the field as stored, so no checks,
 * defaults or derived values live here. Ids, counts and flags are ints, which stay 0 until set,
 * while names, links and times are Strings, which stay null until set.
 */
package com.galbenia.easystore.json.service.chen;

import java.io.Serializable;

public class BrandEntity implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized under the
     * old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int brand_id;// 品牌id

    private String size_contrast_url;// 尺码对照

    public String getSize_contrast_url() {
        return size_contrast_url;
    }

    public void setSize_contrast_url(String size_contrast_url) {
        this.size_contrast_url = size_contrast_url;
    }

    private String name;// 品牌名称

    private String logo;// 品牌的logo

    private String ProductBrandID;// 厂家编号

    private String pinyin_code;// 品牌首字母

    private String website_url;// 品牌官网地址

    private String remark;// 品牌描述

    private int order_by;// 排序序号

    private int create_admin;// 创建人id

    /**
     * Creation and update times are plain Strings; no format is checked or parsed here.
     */
    private String create_time;// 创建时间

    private int update_admin;// 更新人id

    private String update_time;// 更新时间

    private int is_delete;// 1：删除,0:未删除(默认0)

    private String stract;// 品牌介绍

    private String goodsImgs;// 商品图片

    private int Number;

    private int goodsCount;

    private int ManufacturerBrandID;

    private int Type;

    private int Status;

    private int isCheck;

    public String getPinyin_code() {
        return pinyin_code;
    }

    public void setPinyin_code(String pinyin_code) {
        this.pinyin_code = pinyin_code;
    }

    public String getWebsite_url() {
        return website_url;
    }

    public void setWebsite_url(String website_url) {
        this.website_url = website_url;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getOrder_by() {
        return order_by;
    }

    public void setOrder_by(int order_by) {
        this.order_by = order_by;
    }

    public int getCreate_admin() {
        return create_admin;
    }

    public void setCreate_admin(int create_admin) {
        this.create_admin = create_admin;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getUpdate_admin() {
        return update_admin;
    }

    public void setUpdate_admin(int update_admin) {
        this.update_admin = update_admin;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public String getStract() {
        return stract;
    }

    public void setStract(String stract) {
        this.stract = stract;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Raw text form of the goods count, kept beside the int field goodsCount; the two names differ
     * only in the case of the first letter, and only the String overload of setGoodsCount writes
     * this one.
     */
    private String GoodsCount;

    /**
     * Stores the text and also parses it into goodsCount, so getGoodsCount reflects it: "12" gives
     * 12 and null gives 0. Text that is not a plain decimal int, such as "1.5" or "12 ", makes
     * Integer.parseInt throw NumberFormatException after GoodsCount has already been assigned,
     * leaving goodsCount at its old value.
     */
    public void setGoodsCount(String goodsCount) {
        GoodsCount = goodsCount;
        this.goodsCount = goodsCount == null ? 0 : Integer.parseInt(goodsCount);
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getManufacturerBrandID() {
        return ManufacturerBrandID;
    }

    public void setManufacturerBrandID(int manufacturerBrandID) {
        ManufacturerBrandID = manufacturerBrandID;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    /**
     * Sets only the int count and leaves the text in GoodsCount as it was, so the two can differ
     * after this call.
     */
    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getGoodsImgs() {
        return goodsImgs;
    }

    public void setGoodsImgs(String goodsImgs) {
        this.goodsImgs = goodsImgs;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getProductBrandID() {
        return ProductBrandID;
    }

    public void setProductBrandID(String productBrandID) {
        ProductBrandID = productBrandID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

}

/*
 * Models a product as a supplier lists it, with ids, names, images, content, keywords, status and
 * pricing fields. It adapts those fields to OnAddProductAble, so that a Product and an
 * AgentProductInfo can be handled through one interface. Several interface getters read
 * differently named fields: getGood_name returns name, getMarketPrice returns market_price,
 * getIsChangePrice returns IsSetSalePrice and getDistributeDate returns up_time. One setter
 * carries a fastjson name binding, and toString prints a one-line dump of most fields.
 */
package com.galbenia.easystore.json.service.product;

import com.alibaba.fastjson.annotation.JSONField;
import com.galbenia.easystore.able.OnAddProductAble;

import java.io.Serializable;

public class Product implements Serializable, OnAddProductAble {
	private static final long serialVersionUID = 1L;
	private String goods_id;
	private String product_id;
	private String company_id;
	private String goods_no;
	private String goods_type;
	private String name;
	private String img_url;
	private String content;
	private String keywords;
	private String point;
	private int goods_status;
	private String order_by;
	private String market_price;
	/**
	 * SaleCount here and StorageCount below are strings, while AgentProductInfo keeps SaleCount
	 * and StoreCount as ints.
	 */
	private String SaleCount;

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	private int isCheck;

	public String getStorageCount() {
		return StorageCount;
	}

	public void setStorageCount(String storageCount) {
		StorageCount = storageCount;
	}

	private String StorageCount;

	public String getUp_time() {
		return up_time;
	}

	public void setUp_time(String up_time) {
		this.up_time = up_time;
	}

	private String up_time;

	/**
	 * setType writes the Type field declared further down. Its getter is the interface override
	 * near the end of the class.
	 */
	public void setType(int type) {
		Type = type;
	}

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

	public int getIsSetSalePrice() {
		return IsSetSalePrice;
	}

	public void setIsSetSalePrice(int isSetSalePrice) {
		IsSetSalePrice = isSetSalePrice;
	}

	private String BrandLevelID;

	private String DistributeDate;

	private int Status;

	@Override
	public String getBrandLevelID() {
		return BrandLevelID;
	}

	public void setBrandLevelID(String brandLevelID) {
		BrandLevelID = brandLevelID;
	}

	// 1是原创商家，2代理商
	private int Type;

	public int getStatus() {
		return Status;
	}

	// 分发日期取上架时间
	@Override
	public String getDistributeDate() {
		return up_time;
	}

	/**
	 * This setter writes the DistributeDate field, but getDistributeDate does not read that field.
	 * For example, after setDistributeDate("a") with up_time set to "b", getDistributeDate returns
	 * "b", and "a" appears only in toString.
	 */
	public void setDistributeDate(String distributeDate) {
		DistributeDate = distributeDate;
	}

	public void setStatus(int status) {
		Status = status;
	}

	/**
	 * 代理价
	 */
	private String PurchasePrice;
	/**
	 * 销售价
	 */
	private String SalePrice;

	private int IsSetSalePrice;

	private int brand_id;

	/**
	 * 设置供货商代理id
	 */
	public void setAgentGoodsID(String agentGoodsID) {
		AgentGoodsID = agentGoodsID;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getGoods_no() {
		return goods_no;
	}

	public void setGoods_no(String goods_no) {
		this.goods_no = goods_no;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public int getGoods_status() {
		return goods_status;
	}

	public void setGoods_status(int goods_status) {
		this.goods_status = goods_status;
	}

	public String getOrder_by() {
		return order_by;
	}

	public void setOrder_by(String order_by) {
		this.order_by = order_by;
	}

	private String AgentGoodsID;

	private int ManufacturerBrandID;

	public int getManufacturerBrandID() {
		return ManufacturerBrandID;
	}

	/**
	 * When fastjson deserializes, this binds the JSON key ManufacturerBrandID to this setter by
	 * explicit name. The capitalised key therefore maps here whatever name fastjson would derive
	 * from the method.
	 */
	@JSONField(name = "ManufacturerBrandID")
	public void setManufacturerBrandID(int manufacturerBrandID) {
		ManufacturerBrandID = manufacturerBrandID;
	}

	public String getSaleCount() {
		return SaleCount;
	}

	public void setSaleCount(String saleCount) {
		SaleCount = saleCount;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getPurchasePrice() {
		return PurchasePrice;
	}

	public void setPurchasePrice(String purchasePrice) {
		PurchasePrice = purchasePrice;
	}

	public String getSalePrice() {
		return SalePrice;
	}

	public void setSalePrice(String salePrice) {
		SalePrice = salePrice;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String getGood_name() {
		return name;
	}

	/**
	 * Maps the interface's change-price flag onto IsSetSalePrice, so setIsSetSalePrice(1) makes
	 * getIsChangePrice return 1.
	 */
	@Override
	public int getIsChangePrice() {
		return IsSetSalePrice;
	}

	@Override
	public String getMarketPrice() {
		return market_price;
	}

	/**
	 * Prints each listed field by its raw value. It shows the DistributeDate field rather than
	 * up_time, and it leaves out isCheck, StorageCount, up_time, Type and AgentGoodsID.
	 */
	@Override
	public String toString() {
		return "Product [goods_id=" + goods_id + ", product_id=" + product_id + ", company_id=" + company_id
				+ ", goods_no=" + goods_no + ", goods_type=" + goods_type + ", name=" + name + ", img_url=" + img_url
				+ ", content=" + content + ", keywords=" + keywords + ", point=" + point + ", goods_status="
				+ goods_status + ", order_by=" + order_by + ", SaleCount=" + SaleCount + ", market_price="
				+ market_price + ", PurchasePrice=" + PurchasePrice + ", DistributeDate=" + DistributeDate
				+ ", SalePrice=" + SalePrice + ", Status=" + Status + ", BrandLevelID=" + BrandLevelID
				+ ", IsSetSalePrice=" + IsSetSalePrice + ", ManufacturerBrandID=" + ManufacturerBrandID + ", brand_id="
				+ brand_id + "]";
	}

	@Override
	public int getType() {
		return Type;
	}

	/**
	 * Returns 0 whatever the product holds, so any code reading the hot flag through the interface
	 * sees every Product as 0. AgentProductInfo returns its IsHot field instead.
	 */
	@Override
	public int getHot() {
		return 0;
	}

	@Override
	public String getAgentGoodsID() {
		return AgentGoodsID;
	}

}

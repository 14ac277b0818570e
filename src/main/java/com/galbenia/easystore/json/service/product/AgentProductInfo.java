/*
 * Describes a product as offered through an agent. It holds ids for the goods, agent goods, brand,
 * brand level, manufacturer and manufacturer brand, plus market, purchase and sale prices as
 * strings and a separate float money value. It also keeps stock and sales counts, several int
 * flags, and display data such as name, image, description, brand name and logo. It implements
 * OnAddProductAble alongside Product, so code written against that interface can read either type
 * through the same getters. Accessors store and return fields as given, and prices stay as text
 * that is never parsed here.
 */
package com.galbenia.easystore.json.service.product;

import com.galbenia.easystore.able.OnAddProductAble;

import java.io.Serializable;

public class AgentProductInfo implements Serializable,OnAddProductAble {
	private static final long serialVersionUID = 1L;
	private String goods_id;
	private String AgentGoodsID;
	/**
	 * This getter sits above the brand_id declaration further down. Java allows members in any
	 * order, so where a field is placed carries no meaning here.
	 */
	public int getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}
	private String BrandLevelID;
	private String ApplyDate;
	private String MarketPrice;
	private String PurchasePrice;
	private String SalePrice;
	private int Status;
	private int Source;
	private int IsDelete;
	private int Type;
	/**
	 * 商品名称
	 */
	private String good_name;
	private String goods_no;
	private String goods_code;
	private String content;
	private String img_url;
	
	
	private String brandName;
	private String logo;
	
	/**
	 * money is a float while the other prices are strings. A float cannot hold every decimal
	 * amount exactly, so exact cent values need care when summing it.
	 */
	private float money; 
	
	private int rack_status;
	
	/**
	 * 品牌id
	 */
	private int brand_id;
	
	private String Number;
	
	public String getNumber() {
		return Number;
	}
	public void setNumber(String number) {
		Number = number;
	}
	public int getRack_status() {
		return rack_status;
	}
	public void setRack_status(int rack_status) {
		this.rack_status = rack_status;
	}
	public float getMoney() {
		return money;
	}
	public void setMoney(float money) {
		this.money = money;
	}
	/**
	 * StoreCount is declared just below and, as an int, reads 0 until set.
	 */
	public int getStoreCount() {
		return StoreCount;
	}
	public void setStoreCount(int storeCount) {
		StoreCount = storeCount;
	}
	private int StoreCount;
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
	/**
	 * isChangePrice is what the interface getter getIsChangePrice returns in this class. Product
	 * answers the same call from its IsSetSalePrice field instead.
	 */
	private int isChangePrice;
	public int getIsChangePrice() {
		return isChangePrice;
	}
	public void setIsChangePrice(int isChangePrice) {
		this.isChangePrice = isChangePrice;
	}
	public String getSiteUnionUserID() {
		return SiteUnionUserID;
	}
	public void setSiteUnionUserID(String siteUnionUserID) {
		SiteUnionUserID = siteUnionUserID;
	}
	private String SiteUnionUserID;
	
	
	private int IsHot;
	/**
	 * 制造商Id
	 */
	private String ManufacturerID;
	
	private int SaleCount;
	
	private int IsAppGoods;
	
	private int ManufacturerBrandID;
	private String DistributeDate;
	
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getBrandLevelID() {
		return BrandLevelID;
	}
	public void setBrandLevelID(String brandLevelID) {
		BrandLevelID = brandLevelID;
	}
	public String getApplyDate() {
		return ApplyDate;
	}
	public void setApplyDate(String applyDate) {
		ApplyDate = applyDate;
	}
	public String getMarketPrice() {
		return MarketPrice;
	}
	public void setMarketPrice(String marketPrice) {
		MarketPrice = marketPrice;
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
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	/**
	 * getIsHot and the interface method getHot both return IsHot, so the two always agree for this
	 * class. Product's getHot, by contrast, always returns 0.
	 */
	public int getIsHot() {
		return IsHot;
	}
	public void setIsHot(int isHot) {
		IsHot = isHot;
	}
	public String getDistributeDate() {
		return DistributeDate;
	}
	public void setDistributeDate(String distributeDate) {
		DistributeDate = distributeDate;
	}
	public int getSource() {
		return Source;
	}
	public void setSource(int source) {
		Source = source;
	}
	public int getIsDelete() {
		return IsDelete;
	}
	public void setIsDelete(int isDelete) {
		IsDelete = isDelete;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public String getGood_name() {
		return good_name;
	}
	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}
	public String getGoods_no() {
		return goods_no;
	}
	public void setGoods_no(String goods_no) {
		this.goods_no = goods_no;
	}
	public String getGoods_code() {
		return goods_code;
	}
	public void setGoods_code(String goods_code) {
		this.goods_code = goods_code;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getManufacturerID() {
		return ManufacturerID;
	}
	public void setManufacturerID(String manufacturerID) {
		ManufacturerID = manufacturerID;
	}
	public int getSaleCount() {
		return SaleCount;
	}
	public void setSaleCount(int saleCount) {
		SaleCount = saleCount;
	}
	public int getIsAppGoods() {
		return IsAppGoods;
	}
	public void setIsAppGoods(int isAppGoods) {
		IsAppGoods = isAppGoods;
	}
	public int getManufacturerBrandID() {
		return ManufacturerBrandID;
	}
	public void setManufacturerBrandID(int manufacturerBrandID) {
		ManufacturerBrandID = manufacturerBrandID;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	@Override
	public int getHot() {
		return IsHot;
	}
	/**
	 * This getter and setAgentGoodsID below satisfy OnAddProductAble and share the AgentGoodsID
	 * string, which is null until set.
	 */
	@Override
	public String getAgentGoodsID() {
		return AgentGoodsID;
	}
	@Override
	public void setAgentGoodsID(String AgentGoodsID) {
		this.AgentGoodsID = AgentGoodsID;
	}

}

/*
 * Carries one product application: the agent and product ids, the brand level, three prices and
 * brand details. It is filled either through the all-arguments constructor or field by field
 * through setters after the empty constructor.
 */
package com.galbenia.easystore.json;

import java.io.Serializable;

/**
 * 代理商添加（申请）商品的请求参数，以 JSON 放入 SetAgentGoods 的 "params"
 */
public class ApplyProductEntity implements Serializable {
	/**
	 * Fixed, so serialized copies stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String SiteUnionUserID;// 商城代理商标识
	private String goods_id;// 商参商品标识
	private String BrandLevelID;// 品牌级别
	/**
	 * Market, purchase and sale prices are kept as strings and are not parsed or checked here.
	 */
	private String MarketPrice;// 市场价
	private String PurchasePrice;// 进货价
	private String SalePrice;// 销售价
	private String Type;// 品牌类型
	/**
	 * The three brand fields are ints and read 0 when never set.
	 */
	private int ManufacturerBrandID;// 厂商品牌标识
	private int BrandStatus;// 当前品牌状态
	private int IsHot;// 是否热销品牌

	/**
	 * Leaves every String null and every int 0 until the setters fill them.
	 */
	public ApplyProductEntity() {
	}

	/**
	 * Each argument goes to the field of the same name. The three prices come in market, purchase,
	 * sale order, and since all are Strings a swapped argument still compiles.
	 */
	public ApplyProductEntity(String siteUnionUserID, String goods_id,
			String brandLevelID, String marketPrice, String purchasePrice,
			String salePrice, String type, int manufacturerBrandID,
			int brandStatus, int isHot) {
		SiteUnionUserID = siteUnionUserID;
		this.goods_id = goods_id;
		BrandLevelID = brandLevelID;
		MarketPrice = marketPrice;
		PurchasePrice = purchasePrice;
		SalePrice = salePrice;
		Type = type;
		ManufacturerBrandID = manufacturerBrandID;
		BrandStatus = brandStatus;
		IsHot = isHot;
	}

	public String getSiteUnionUserID() {
		return SiteUnionUserID;
	}

	public void setSiteUnionUserID(String siteUnionUserID) {
		SiteUnionUserID = siteUnionUserID;
	}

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

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public int getManufacturerBrandID() {
		return ManufacturerBrandID;
	}

	public void setManufacturerBrandID(int manufacturerBrandID) {
		ManufacturerBrandID = manufacturerBrandID;
	}

	public int getBrandStatus() {
		return BrandStatus;
	}

	public void setBrandStatus(int brandStatus) {
		BrandStatus = brandStatus;
	}

	public int getIsHot() {
		return IsHot;
	}

	public void setIsHot(int isHot) {
		IsHot = isHot;
	}

}

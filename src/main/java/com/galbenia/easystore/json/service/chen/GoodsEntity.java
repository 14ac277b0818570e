/*
 * Describes a product an agent can stock: ids for the product, agent copy, brand, level and
 * manufacturer brand; name and image; prices; profit; sales and stock; and several status codes.
 * Setters fill every field and getters read them back. Unset ints read 0, which matters where 0 is
 * itself one of the listed codes.
 */
package com.galbenia.easystore.json.service.chen;

import java.io.Serializable;

/**
 * 可添加（铺货）的商品
 */
public class GoodsEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int goods_id;// 商品标识
	private int AgentGoodsID;// 代理商商品标识
	private int brand_id;// 品牌标识
	/**
	 * An int here but a String in ApplyProductEntity, so it must be converted when copied into an
	 * apply request.
	 */
	private int BrandLevelID;// 品牌级别
	private int ManufacturerBrandID;// 厂商品牌标识
	private String name;// 商品名称
	private String img_url;// 商品图片
	/**
	 * The three prices are Strings while the profit below is a float, so comparing or computing
	 * across them needs parsing first.
	 */
	private String market_price;// 市场价
	private String PurchasePrice;// 进货价
	private String SalePrice;// 销售价
	private float money;// 利润
	private int SaleCount;// 销量
	private int StoreCount;// 库存
	/**
	 * A String, unlike the int counts above it.
	 */
	private String Number;// 在卖人数
	/**
	 * 0 is not a listed code, so a missing Status matches none of the four cases.
	 */
	private int Status;// 1 审核中，2 可添加，3 需申请品牌，4 已在本店
	private int GoodStatus;// 1 本店上架，2 下架
	private int rack_status;// 2 供应商已下架
	private int IsSetSalePrice;// 2 可（需）设置销售价
	private int Type;// 1 需要申请，2 不需申请
	/**
	 * A missing isCheck reads 0 and so looks like the pending-review code rather than "not
	 * applied".
	 */
	private int isCheck;// 0 待审核 1 上架 2 下架 3 未申请

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public int getAgentGoodsID() {
		return AgentGoodsID;
	}

	public void setAgentGoodsID(int agentGoodsID) {
		AgentGoodsID = agentGoodsID;
	}

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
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

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public int getSaleCount() {
		return SaleCount;
	}

	public void setSaleCount(int saleCount) {
		SaleCount = saleCount;
	}

	public int getStoreCount() {
		return StoreCount;
	}

	public void setStoreCount(int storeCount) {
		StoreCount = storeCount;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getGoodStatus() {
		return GoodStatus;
	}

	public void setGoodStatus(int goodStatus) {
		GoodStatus = goodStatus;
	}

	public int getRack_status() {
		return rack_status;
	}

	public void setRack_status(int rack_status) {
		this.rack_status = rack_status;
	}

	public int getIsSetSalePrice() {
		return IsSetSalePrice;
	}

	public void setIsSetSalePrice(int isSetSalePrice) {
		IsSetSalePrice = isSetSalePrice;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

}

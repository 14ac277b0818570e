/*
 * Carries one product's identity, prices, stock, sales and display fields, and exposes part of
 * them to OnAddProductAble through the overridden getters. Every member is plain storage: no
 * getter derives or validates anything, so prices stay as text and flags such as hot, status and
 * delete stay as raw ints. The class is Serializable, and default serialization matches fields by
 * name, so renaming or removing a field changes how earlier serialized objects are read back.
 */
package com.galbenia.easystore.json.service.product;

import com.galbenia.easystore.able.OnAddProductAble;

import java.io.Serializable;

public class ProductInfo implements Serializable, OnAddProductAble {
	/**
	 * Fixed at 1, so changes to the class do not by themselves make older serialized instances
	 * fail to load. Fields that no longer match are defaulted or dropped without any error.
	 */
	private static final long serialVersionUID = 1L;
	private String goods_id;
	private String AgentGoodsID;
	private String SiteUnionUserID;
	private String BrandLevelID;
	private String ApplyDate;
	/**
	 * Prices are kept as the strings that were set. Any arithmetic or comparison needs the caller
	 * to parse them, and a null or non-numeric value is not caught here.
	 */
	private String MarketPrice;
	private String PurchasePrice;
	private String SalePrice;
	private int isChangePrice;// 是否修改销售价格
	/**
	 * Counts and flags default to 0 when never set, and that cannot be told apart from an explicit
	 * zero.
	 */
	private int StoreCount;
	private int Status;
	private int IsHot;
	private int Type;
	private String DistributeDate;
	private int Source;
	private int IsDelete;
	private String good_name;
	private String goods_no;
	private String goods_code;
	private int SaleCount;
	private int IsAppGoods;
	private int ManufacturerBrandID;
	private String ManufacturerID;
	private String img_url;
	private String content;
	private String logo;// 商品LOGO
	private String brandName;// 品牌名称
	private String pvs;// 销售属性
	private int collectCount;// 收藏量

	public int getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

	public int getStoreCount() {
		return StoreCount;
	}

	public void setStoreCount(int storeCount) {
		StoreCount = storeCount;
	}

	public String getPvs() {
		return pvs;
	}

	public void setPvs(String pvs) {
		this.pvs = pvs;
	}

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

	@Override
	public String getAgentGoodsID() {
		return AgentGoodsID;
	}

	/**
	 * @return isChangePrice
	 */
	@Override
	public int getIsChangePrice() {
		return isChangePrice;
	}

	/**
	 * @param isChangePrice
	 *            要设置的 isChangePrice
	 */
	public void setIsChangePrice(int isChangePrice) {
		this.isChangePrice = isChangePrice;
	}

	/**
	 * The interface also declares this setter, so code that holds only an OnAddProductAble can
	 * change the agent goods ID.
	 */
	@Override
	public void setAgentGoodsID(String agentGoodsID) {
		AgentGoodsID = agentGoodsID;
	}

	public String getSiteUnionUserID() {
		return SiteUnionUserID;
	}

	public void setSiteUnionUserID(String siteUnionUserID) {
		SiteUnionUserID = siteUnionUserID;
	}

	@Override
	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	@Override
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

	@Override
	public String getMarketPrice() {
		return MarketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		MarketPrice = marketPrice;
	}

	@Override
	public String getPurchasePrice() {
		return PurchasePrice;
	}

	public void setPurchasePrice(String purchasePrice) {
		PurchasePrice = purchasePrice;
	}

	@Override
	public String getSalePrice() {
		return SalePrice;
	}

	public void setSalePrice(String salePrice) {
		SalePrice = salePrice;
	}

	@Override
	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	/**
	 * Reads the same field as getHot, so setIsHot changes what both return.
	 */
	public int getIsHot() {
		return IsHot;
	}

	public void setIsHot(int isHot) {
		IsHot = isHot;
	}

	@Override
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

	/**
	 * Deletion is only a stored int here; nothing in this class hides or filters a product when it
	 * is set.
	 */
	public int getIsDelete() {
		return IsDelete;
	}

	public void setIsDelete(int isDelete) {
		IsDelete = isDelete;
	}

	@Override
	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	@Override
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

	@Override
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

	@Override
	public int getManufacturerBrandID() {
		return ManufacturerBrandID;
	}

	public void setManufacturerBrandID(int manufacturerBrandID) {
		ManufacturerBrandID = manufacturerBrandID;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * @see com.galbenia.easystore.able.OnAddProductAble#getHot()
	 */
	@Override
	public int getHot() {
		// Interface alias for getIsHot: it returns the same IsHot field, so the two values always
		// match.
		return IsHot;
	}

}

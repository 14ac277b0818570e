/*
 * Holds one order line: status and type codes, quantity, product name and image, a price string
 * and a float total, colour and size names, and the goods, brand and agent-goods ids; OrdersInfo
 * keeps a list of these. Every accessor reads or writes its field directly with no checks. Unset
 * int fields read 0, the float reads 0.0 and strings read null.
 */
package com.galbenia.easystore.json.service.orders;

import java.io.Serializable;

public class OrderDetail implements Serializable{

	private static final long serialVersionUID = 1L;
	private int Status;
	private int Type;
	private int MerchandiseCount;
	private String MerchandiseName;
	private String img_url;
	private String PriceCount;
	/**
	 * goods_id is an int here, while both product classes keep goods_id as a String, so values
	 * passed between them need converting.
	 */
	private int goods_id;
	private int brand_id;
	private int AgentGoodsID;
	
	
	public int getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}
	/**
	 * 总价格
	 */
	private float Money;
	
	private String ColorName;
	private String SizeName;
	
	
	
	public float getMoney() {
		return Money;
	}
	public void setMoney(float money) {
		Money = money;
	}
	public String getColorName() {
		return ColorName;
	}
	public void setColorName(String colorName) {
		ColorName = colorName;
	}
	public String getSizeName() {
		return SizeName;
	}
	public void setSizeName(String sizeName) {
		SizeName = sizeName;
	}
	public int getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}
	public int getAgentGoodsID() {
		return AgentGoodsID;
	}
	public void setAgentGoodsID(int agentGoodsID) {
		AgentGoodsID = agentGoodsID;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public int getMerchandiseCount() {
		return MerchandiseCount;
	}
	public void setMerchandiseCount(int merchandiseCount) {
		MerchandiseCount = merchandiseCount;
	}
	public String getMerchandiseName() {
		return MerchandiseName;
	}
	public void setMerchandiseName(String merchandiseName) {
		MerchandiseName = merchandiseName;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getPriceCount() {
		return PriceCount;
	}
	public void setPriceCount(String priceCount) {
		PriceCount = priceCount;
	}
	/**
	 * Static accessor for the fixed serialization id. Keeping the id at 1L lets instances
	 * serialized earlier still load after fields are added.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}

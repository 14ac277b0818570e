/*
 * Holds one brand record with eight String fields (name, creation time, status, layer, type, brand
 * id, manufacturer brand id and manufacturer id), each read and written through a plain accessor.
 */
package com.galbenia.easystore.json.service.product;

import java.io.Serializable;

public class BrandClass implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Unlike the other brand and product beans, every field here is a String, including the ids
	 * and the status. Numeric values taken from this class must be parsed before they are compared
	 * with int ids such as BrandInviteCode's ManufacturerBrandID.
	 */
	private String BrandName;
	private String CreateTime;
	private String Status;
	private String Layer;
	private String Type;
	private String brand_id;
	
	private String ManufacturerBrandID;
	private String ManufacturerID;
	
	
	
	public String getManufacturerBrandID() {
		return ManufacturerBrandID;
	}
	public void setManufacturerBrandID(String manufacturerBrandID) {
		ManufacturerBrandID = manufacturerBrandID;
	}
	public String getManufacturerID() {
		return ManufacturerID;
	}
	public void setManufacturerID(String manufacturerID) {
		ManufacturerID = manufacturerID;
	}
	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getLayer() {
		return Layer;
	}
	public void setLayer(String layer) {
		Layer = layer;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}

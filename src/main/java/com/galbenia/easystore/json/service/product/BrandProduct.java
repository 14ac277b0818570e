/*
 * Holds one brand's id, name, remark and logo path, all as strings filled by setters.
 */
package com.galbenia.easystore.json.service.product;

import java.io.Serializable;

/**
 * 类目下的品牌（GetCatsBrand）。brand_id 在这里是字符串，所以不同于 BrandEntity。
 */
public class BrandProduct implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Being a String, it must be parsed wherever an int id is needed.
	 */
	private String brand_id;
	private String name;
	private String remark;
	private String logo;

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

}

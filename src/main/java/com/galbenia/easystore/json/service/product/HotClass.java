/*
 * Holds one hot-selling category's id and name; the id is kept as a String.
 */
package com.galbenia.easystore.json.service.product;

import java.io.Serializable;

/**
 * 热销商品类目
 */
public class HotClass implements Serializable {
	private static final long serialVersionUID = 1L;
	private String HotGoodCatsID;
	private String Name;

	public String getHotGoodCatsID() {
		return HotGoodCatsID;
	}

	public void setHotGoodCatsID(String hotGoodCatsID) {
		HotGoodCatsID = hotGoodCatsID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

}

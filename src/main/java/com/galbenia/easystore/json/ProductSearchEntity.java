/*
 * Extends the agent product fields with GoodStatus and isCheck. Both are plain ints and read 0
 * when absent.
 */
package com.galbenia.easystore.json;

import com.galbenia.easystore.json.service.product.AgentProductInfo;

/**
 * 商品搜索结果（GetSearchGoods）。字段与 AgentProductInfo 相同，另加 GoodStatus 与 isCheck。
 */
public class ProductSearchEntity extends AgentProductInfo {
	private static final long serialVersionUID = 1L;
	private int GoodStatus;// 1 在本店上架，2 下架
	private int isCheck;

	public int getGoodStatus() {
		return GoodStatus;
	}

	public void setGoodStatus(int goodStatus) {
		GoodStatus = goodStatus;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

}

/*
 * Brand detail type that is identical to BrandEntity apart from declaring its own
 * serialVersionUID.
 */
package com.galbenia.easystore.json.service.product;

import com.galbenia.easystore.json.service.chen.BrandEntity;

/**
 * 我的品牌详情（GetBrandByID），即 BrandEntity 所描述的品牌
 */
public class MyBrandEntity extends BrandEntity {
	private static final long serialVersionUID = 1L;
}

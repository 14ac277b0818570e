/*
 * Adds nothing to BrandEntity beyond its own serialVersionUID.
 */
package com.galbenia.easystore.json.service.product;

import com.galbenia.easystore.json.service.chen.BrandEntity;

/**
 * 类目下的品牌（GetCatsBrandList），即 BrandEntity 所描述的品牌
 */
public class ClassBrand extends BrandEntity {
	private static final long serialVersionUID = 1L;
}

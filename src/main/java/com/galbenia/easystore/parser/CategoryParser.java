/*
 * Recursively parses a JSON array of categories into ProductCategory objects. Each element is
 * mapped by JsonUtil.getJSONObject, and its "child" string, when not empty, is parsed the same way
 * and set as the subcategories. Errors are caught, so the method never returns null.
 */
package com.galbenia.easystore.parser;

import android.content.Context;
import android.text.TextUtils;

import com.galbenia.easystore.able.onJsonParser;
import com.galbenia.easystore.json.service.product.ProductCategory;
import com.galbenia.easystore.utils.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目解析器，子栏目也需要解析
 *
 */
public class CategoryParser implements onJsonParser<ProductCategory> {

	@Override
	public ArrayList<ProductCategory> parse(Context context, String data) {
		ArrayList<ProductCategory> categories = new ArrayList<ProductCategory>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				String jsonText = jsonArray.getString(i);
				ProductCategory category = JsonUtil.getJSONObject(context, jsonText, ProductCategory.class);
				JSONObject object = new JSONObject(jsonText);
				// getString throws when "child" is absent. That stops the loop, so this element
				// and all later ones are dropped, and the list returns only the earlier
				// categories.
				String child = object.getString("child");
				if (!TextUtils.isEmpty(child)) {
					// A failure inside the nested call is caught there, so the parent still gets
					// whatever children were parsed before it.
					category.setCategories(parse(context, child));
				}
				categories.add(category);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (com.alibaba.fastjson.JSONException e) {
			e.printStackTrace();
		}
		return categories;
	}

}

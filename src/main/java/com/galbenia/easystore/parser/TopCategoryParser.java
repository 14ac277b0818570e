/*
 * Builds TopCategoryEntity objects by hand from a JSON array, reading each field with opt
 * accessors. Each category's "child" array is read one level deep by parseChild. Parse errors are
 * caught, and the categories built before the error are returned.
 */
package com.galbenia.easystore.parser;

import android.content.Context;

import com.galbenia.easystore.able.onJsonParser;
import com.galbenia.easystore.json.service.chen.TopCategoryEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目解析器，子栏目也需要解析
 *
 */
public class TopCategoryParser implements onJsonParser<TopCategoryEntity> {

	@Override
	public ArrayList<TopCategoryEntity> parse(Context context, String data) {
		ArrayList<TopCategoryEntity> categories = new ArrayList<TopCategoryEntity>();
		try {
			JSONArray jarr = new JSONArray(data);
			for (int i = 0; i < jarr.length(); i++) {
				TopCategoryEntity categoryCat = new TopCategoryEntity();
				// Elements must be JSON objects. Otherwise the cast throws ClassCastException,
				// which this catch does not handle.
				JSONObject obCat = (JSONObject)jarr.get(i);
				
				// optInt gives 0 and optString gives an empty string for missing keys, so absent
				// fields never stop parsing.
				categoryCat.setTopCategoryID(obCat.optInt("TopCategoryID"));
				categoryCat.setHaveChildCategory(obCat.optInt("HaveChildCategory"));
				categoryCat.setIsDisplay(obCat.optInt("IsDisplay"));
				categoryCat.setName(obCat.optString("Name"));
				categoryCat.setOrderBy(obCat.optInt("OrderBy"));
				categoryCat.setParentId(obCat.optInt("ParentId"));
				categoryCat.setRootCids(obCat.optString("RootCids"));
				ArrayList<TopCategoryEntity> children = parseChild(obCat);
				categoryCat.setChild(children);
				categories.add(categoryCat);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return categories;
	}
	/**
	 * Reads only the direct children and does not recurse, so the children's own child lists stay
	 * unset. For example, a "child" entry with its own "child" array keeps only its top-level
	 * fields.
	 */
	private ArrayList<TopCategoryEntity> parseChild(JSONObject obCat) throws JSONException{
		ArrayList<TopCategoryEntity> children = new ArrayList<TopCategoryEntity>();
		// optJSONArray returns null when "child" is absent or not an array; the method then
		// returns an empty list, never null.
		JSONArray jmarr = obCat.optJSONArray("child");
		if(jmarr != null){
			for (int j = 0; j < jmarr.length(); j++) {
				TopCategoryEntity mcategory = new TopCategoryEntity();
				JSONObject mobject = (JSONObject)jmarr.get(j);
				mcategory.setTopCategoryID(mobject.optInt("TopCategoryID"));
				mcategory.setHaveChildCategory(mobject.optInt("HaveChildCategory"));
				mcategory.setIsDisplay(mobject.optInt("IsDisplay"));
				mcategory.setName(mobject.optString("Name"));
				mcategory.setOrderBy(mobject.optInt("OrderBy"));
				mcategory.setParentId(mobject.optInt("ParentId"));
				mcategory.setRootCids(mobject.optString("RootCids"));
				children.add(mcategory);
			}
			return children;
		}else{
			return children;
		}
		
	}

}

/*
 * Holds one product category with an ID, a name, a category ID, an image URL and an optional list
 * of child categories of the same type, so a whole tree can be passed between Android components
 * as a Parcelable or stored through Java serialization. writeToParcel and the Parcel constructor
 * must handle the same five fields in the same order, and CREATOR sends unparceling to that
 * constructor.
 */
package com.galbenia.easystore.json.service.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 产品一级分类
 */

public class ProductCategory implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;
	private String ProductClassID;
	private String name;
	private String category_id;
	private String img_url;
	/**
	 * Child nodes: null and an empty list come back from a parcel as different states, because
	 * only null is written as a null array.
	 */
	private ArrayList<ProductCategory> categories;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public ProductCategory() {

	}

	public String getProductClassID() {
		return ProductClassID;
	}

	public void setProductClassID(String productClassID) {
		ProductClassID = productClassID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<ProductCategory> getCategories() {
		return categories;
	}

	public void setCategories(ArrayList<ProductCategory> categories) {
		this.categories = categories;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public static Parcelable.Creator<ProductCategory> getCreator() {
		return CREATOR;
	}

	// parcelable
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ProductClassID);
		dest.writeString(name);
		dest.writeString(category_id);
		dest.writeString(img_url);
		if (null != categories) {

			// Parcel.writeArray writes each element through the generic value path, which tags it
			// as Parcelable and recurses into that child's own writeToParcel.
			dest.writeArray(categories.toArray());
		} else {
			// keeps the parcel layout so the reader sees a null array
			dest.writeArray(null);
		}

	}

	public static final Parcelable.Creator<ProductCategory> CREATOR = new Creator<ProductCategory>() {

		@Override
		public ProductCategory[] newArray(int size) {
			return new ProductCategory[size];
		}

		@Override
		public ProductCategory createFromParcel(Parcel in) {
			return new ProductCategory(in);
		}
	};

	public ProductCategory(Parcel in) {
		ProductClassID = in.readString();
		name = in.readString();
		category_id = in.readString();
		img_url = in.readString();
		// The class loader of this class lets the framework resolve the nested ProductCategory
		// entries by class name when rebuilding them.
		Object[] array = in.readArray(getClass().getClassLoader());
		if (array != null) {
			categories = new ArrayList<ProductCategory>();
			for (Object item : array) {
				// The cast holds because the list that was written is typed as ProductCategory, so
				// every element read back is one.
				categories.add((ProductCategory) item);
			}
		}
	}
}

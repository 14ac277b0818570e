/*
 * Bundles a row position with its view and parent so all three travel as one object and can be
 * read back later.
 */
package com.galbenia.easystore.json;

import android.view.View;
import android.view.ViewGroup;

/**
 * EasyStoreBaseAdapter 异步绑定一行时通过 Message 传递的参数
 */
public class AdapterEntity {
	private int position;
	private View convertView;
	private ViewGroup parent;

	/**
	 * All three values are set once here; there are no setters, so the bundle stays unchanged
	 * after it is handed off.
	 */
	public AdapterEntity(int position, View convertView, ViewGroup parent) {
		this.position = position;
		this.convertView = convertView;
		this.parent = parent;
	}

	public int getPosition() {
		return position;
	}

	public View getConvertView() {
		return convertView;
	}

	public ViewGroup getParent() {
		return parent;
	}

}

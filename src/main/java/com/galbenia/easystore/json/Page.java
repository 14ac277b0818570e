/*
 * Holds paging numbers that setters fill. Each field reads 0 until it is set.
 */
package com.galbenia.easystore.json;

import java.io.Serializable;

/**
 * 分页信息，对应分页接口返回的 "page"：P 当前页，Count 每页条数，Allcount 总条数
 */
public class Page implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Names follow the keys named in the class comment, so renaming them changes which value is
	 * read.
	 */
	private int P;
	private int Count;
	private int Allcount;

	public int getP() {
		return P;
	}

	public void setP(int p) {
		P = p;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public int getAllcount() {
		return Allcount;
	}

	public void setAllcount(int allcount) {
		Allcount = allcount;
	}

}

/*
 * Records order counts per source channel, plus a total, for one date, with every value kept as a
 * string.
 */
package com.galbenia.easystore.json.service.sales;

import java.io.Serializable;

/**
 * 订单来源
 */

public class SourceEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Channel counts are strings, so summing or charting them needs parsing first.
	 */
	private String WxCount;
	private String QqCount;
	private String SinaCount;
	private String OtherCount;
	/**
	 * Total is stored on its own and never computed from the four channel counts, so it can
	 * disagree with their sum if the values were set inconsistently.
	 */
	private String Total;
	private String Date;

	public String getWxCount() {
		return WxCount;
	}

	public void setWxCount(String wxCount) {
		WxCount = wxCount;
	}

	public String getQqCount() {
		return QqCount;
	}

	public void setQqCount(String qqCount) {
		QqCount = qqCount;
	}

	public String getSinaCount() {
		return SinaCount;
	}

	public void setSinaCount(String sinaCount) {
		SinaCount = sinaCount;
	}

	public String getOtherCount() {
		return OtherCount;
	}

	public void setOtherCount(String otherCount) {
		OtherCount = otherCount;
	}

	public String getTotal() {
		return Total;
	}

	public void setTotal(String total) {
		Total = total;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}

/*
 * Holds a store's profile as Serializable strings: its identifiers, level, name, contact, notice,
 * signature, cover and QR code paths, and address. toString renders every field as one line.
 */
package com.galbenia.easystore.json.service.store;

import java.io.Serializable;

/**
 * 店铺信息
 */
public class StoreInfo implements Serializable {
	/**
	 * Fixed at 1, so adding or removing fields still lets older serialized instances load; fields
	 * missing from the stream are left null.
	 */
	private static final long serialVersionUID = 1L;
	private String InfoID;// 存储信息ID
	private String SiteUnionUserID;// 站点用户标识
	private String StoreLevID;// 店铺级别标识
	private String Name;// 店铺名称
	private String WeChatNum;// 微信号
	private String Notice;// 店铺公告
	private String Sign;// 个性签名
	private String Cover;// 店铺封面
	private String QrCode;// 二维码路径
	private String StoreAdd;// 店铺地址
	private String LevelName;// 店铺级别名称

	public String getInfoID() {
		return InfoID;
	}

	public void setInfoID(String infoID) {
		InfoID = infoID;
	}

	public String getSiteUnionUserID() {
		return SiteUnionUserID;
	}

	public void setSiteUnionUserID(String siteUnionUserID) {
		SiteUnionUserID = siteUnionUserID;
	}

	/**
	 * The level ID and LevelName are set separately, and nothing here keeps the two consistent.
	 */
	public String getStoreLevID() {
		return StoreLevID;
	}

	public void setStoreLevID(String storeLevID) {
		StoreLevID = storeLevID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getWeChatNum() {
		return WeChatNum;
	}

	public void setWeChatNum(String weChatNum) {
		WeChatNum = weChatNum;
	}

	public String getNotice() {
		return Notice;
	}

	public void setNotice(String notice) {
		Notice = notice;
	}

	public String getSign() {
		return Sign;
	}

	public void setSign(String sign) {
		Sign = sign;
	}

	public String getCover() {
		return Cover;
	}

	public void setCover(String cover) {
		Cover = cover;
	}

	public String getQrCode() {
		return QrCode;
	}

	public void setQrCode(String qrCode) {
		QrCode = qrCode;
	}

	public String getStoreAdd() {
		return StoreAdd;
	}

	public void setStoreAdd(String storeAdd) {
		StoreAdd = storeAdd;
	}

	public String getLevelName() {
		return LevelName;
	}

	public void setLevelName(String levelName) {
		LevelName = levelName;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Prints all eleven fields in declaration order. String concatenation turns null fields
		// into the text null instead of failing. A new field must be added here as well, or it
		// will not appear in the output.
		return "StoreInfo [InfoID=" + InfoID + ", SiteUnionUserID="
				+ SiteUnionUserID + ", StoreLevID=" + StoreLevID + ", Name="
				+ Name + ", WeChatNum=" + WeChatNum + ", Notice=" + Notice
				+ ", Sign=" + Sign + ", Cover=" + Cover + ", QrCode=" + QrCode
				+ ", StoreAdd=" + StoreAdd + ", LevelName=" + LevelName + "]";
	}

}

/*
 * Carries a shop edit: id, name, WeChat number and notice. It is built once through the
 * constructor and exposes only getters.
 */
package com.galbenia.easystore.json;

import java.io.Serializable;

/**
 * 修改店铺信息的请求参数，以 JSON 放入 UpdateShopInfo 的 "params"
 */
public class StoreInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String InfoID;// 店铺标识
	private String Name;// 店铺名称
	private String WeChatNum;// 微信号
	private String Notice;// 店铺公告

	public StoreInfoEntity(String infoID, String name, String weChatNum,
			String notice) {
		InfoID = infoID;
		Name = name;
		WeChatNum = weChatNum;
		Notice = notice;
	}

	public String getInfoID() {
		return InfoID;
	}

	public String getName() {
		return Name;
	}

	public String getWeChatNum() {
		return WeChatNum;
	}

	public String getNotice() {
		return Notice;
	}

}

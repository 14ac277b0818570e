/*
 * Pairs an agent id with feedback text. Both are set only through the constructor and read through
 * getters.
 */
package com.galbenia.easystore.json;

import java.io.Serializable;

/**
 * 意见反馈的请求参数，以 JSON 放入 AddFeedBack 的 "params"
 */
public class FeedBackEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String SiteUnionUserID;// 代理商标识
	private String Content;// 反馈内容

	public FeedBackEntity(String siteUnionUserID, String content) {
		SiteUnionUserID = siteUnionUserID;
		Content = content;
	}

	public String getSiteUnionUserID() {
		return SiteUnionUserID;
	}

	public String getContent() {
		return Content;
	}

}

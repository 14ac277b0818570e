package com.galbenia.easystore.able;

import com.galbenia.easystore.utils.ShareUtils;

/*****
 * 
 *  接入分享的监听接口
 *
 */
public interface OnShareAble {


	/*
	 * @description may you would like weixin moments share
	 */
	void shareWxMoments(ShareUtils shareUtils);

	/*
	 * @description may you would like weixin chat share
	 */
	void shareWxChat(ShareUtils shareUtils);

	/*
	 * @description may you would like qq share
	 */
	void shareQQ(ShareUtils shareUtils);

	/*
	 * @description may you would like qzone share
	 */
	void shareQZone(ShareUtils shareUtils);

	/*
	 * @description may you would like sina weibo(新浪微博) share
	 */
	void shareSinaWeibo(ShareUtils shareUtils);
}

/*
 * Runs the store management screen. The shop record is loaded from GetShopInfo using the user's
 * SiteUnionUserID, and its name, WeChat id, notice, cover, signage and QR URL go into fields that
 * later actions reuse. Each row opens EditActivity or StoreSignageActivity for a result.
 * onActivityResult stores the returned text, and any name, WeChat or notice edit posts all three
 * text fields through UpdateShopInfo, which needs the storeId from the load. The OnShareAble
 * callbacks build platform share parameters from mStrUrl plus a per-platform path suffix, and log
 * an event when a share completes.
 */
package com.galbenia.easystore.ui.store;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnLauncherAble;
import com.galbenia.easystore.able.OnShareAble;
import com.galbenia.easystore.common.Common;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.StoreInfoEntity;
import com.galbenia.easystore.json.service.account.User;
import com.galbenia.easystore.json.service.store.StoreInfo;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.popupwindow.CopyLinkPopupWindow;
import com.galbenia.easystore.popupwindow.SharePopupWindow;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.ui.EditActivity;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.PreferenceUtils;
import com.galbenia.easystore.utils.ShareUtils;
import com.galbenia.easystore.utils.WindowUtil;
import com.galbenia.easystore.view.CircleImageView;

import java.util.HashMap;

/**
 * 店铺管理界面
 */
public class StoreManagerActivity extends BaseActivity implements
View.OnClickListener, OnShareAble {

	@ViewInject(R.id.iv_head)
	private CircleImageView circleImageView;
	@ViewInject(R.id.iv_signage)
	private ImageView mImgSignage;
	@ViewInject(R.id.layout_cover)
	private RelativeLayout mLayoutCover;
	@ViewInject(R.id.layout_level)
	private RelativeLayout mLayoutLevel;
	@ViewInject(R.id.layout_notice)
	private RelativeLayout mLayoutNotice;
	@ViewInject(R.id.layout_QR_code)
	private RelativeLayout mLayoutQRCode;
	@ViewInject(R.id.layout_signage)
	private RelativeLayout mLayoutSignage;
	@ViewInject(R.id.layout_store)
	private RelativeLayout mLayoutStoreName;
	@ViewInject(R.id.layout_weixin)
	private RelativeLayout mLayoutWeixin;
	@ViewInject(R.id.tv_copy_link)
	private TextView mTextCopyLink;
	@ViewInject(R.id.tv_level)
	private TextView mTextLevel;
	@ViewInject(R.id.tv_notice)
	private TextView mTextNotice;
	@ViewInject(R.id.tv_preview)
	private TextView mTextPreview;

	@ViewInject(R.id.tv_share)
	private TextView mTextShare;
	@ViewInject(R.id.tv_name)
	private TextView mTextStoreName;

	@ViewInject(R.id.tv_weixin)
	private TextView mTextWeixin;

	/**
	 * Request codes for startActivityForResult. COVER and SIGN are for the image pages; NAME,
	 * WEIXIN and NOTICE are for the text editor. onActivityResult dispatches on these values.
	 */
	public static final int COVER = 100;
	public static final int SIGN = 200;
	public static final int NAME = 10;
	public static final int WEIXIN = 11;
	public static final int NOTICE = 12;
	/**
	 * sharePopup is created in initView. copyLinkPopup stays null until getShopInfo parses a shop
	 * record, and onClick checks for that.
	 */
	private OnLauncherAble sharePopup, copyLinkPopup;

	/**
	 * storeId comes only from a successful shop load and gates updateStoreInfo. strName, strWeixin
	 * and strNotice are the three values that update sends.
	 */
	private String storeId, userId, strName, strWeixin, strNotice, mStrUrl, mQrUrl;
	private String strImgCover, strImgSign, userAccount;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_manage);
		initTitleBar("店铺管理");
	}

	@Override
	protected void initView() {

		ViewUtils.inject(this);

		sharePopup = new SharePopupWindow(this, this);
		
		User user = JsonUtil.getUser(this);
		userId = user.getSiteUnionUserID();
		mTextLevel.setText(user.getLevelName());
		strName = user.getShopName();

		// Base store URL. Shares append "/1", "/2" or "/3" depending on the platform, and the
		// preview appends "?footer=0".
		mStrUrl = "http://store.example/" + user.getInfoID();

		// Without a user id the screen closes at once, so no shop load, no signage sizing and no
		// userAccount lookup happen.
		if (TextUtils.isEmpty(userId)) {
			WindowUtil.showToast(this, "未获取到用户信息，请重新进入");
			finish();
		} else {
			getShopInfo();

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Division happens before multiplication, in integers: a width of 1080 gives 1080/8 =
			// 135, times 3 = 405. The next line adds 68 for a height of 473. Widths 1080 to 1087
			// all give 405.
			int imgHeight = dm.widthPixels / 8 * 3;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imgHeight + 68);
			mImgSignage.setLayoutParams(layoutParams);

			// userAccount is only read into the share success event strings; it stays null when
			// the screen finishes early.
			userAccount = JsonUtil.getUser(this).getAccount();
		}
	}

	@Override
	protected void initListener() {
		mLayoutCover.setOnClickListener(this);
		mLayoutLevel.setOnClickListener(this);
		mLayoutNotice.setOnClickListener(this);
		mLayoutQRCode.setOnClickListener(this);
		mLayoutSignage.setOnClickListener(this);
		mLayoutStoreName.setOnClickListener(this);
		mLayoutWeixin.setOnClickListener(this);

		mTextPreview.setOnClickListener(this);
		mTextCopyLink.setOnClickListener(this);
		mTextShare.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Copy link and share are handled before the switch because they open popups instead of
		// starting an Activity.
		if (v.getId() == R.id.tv_copy_link) {
			if (copyLinkPopup != null) {
				copyLinkPopup.start();
			} else {
				WindowUtil.showToast(this, "获取店铺信息失败，请重试");
			}

		} else if (v.getId() == R.id.tv_share) {
			sharePopup.start();
		} else {
			Intent intent = new Intent();
			switch (v.getId()) {
			// The three text editors receive the current value as "show" and return right after
			// startActivityForResult, so the plain startActivity at the end is skipped.
			case R.id.layout_store:
				intent.setClass(this, EditActivity.class);
				intent.putExtra("title", "店铺名称");
				intent.putExtra("hint", "请输入您的店铺名称");
				intent.putExtra("show", strName);
				startActivityForResult(intent, NAME);
				return;
			case R.id.layout_weixin:
				intent.setClass(this, EditActivity.class);
				intent.putExtra("title", "微信号");
				intent.putExtra("hint", "请输入您的微信号");
				intent.putExtra("show", strWeixin);
				startActivityForResult(intent, WEIXIN);
				return;
			case R.id.layout_notice:
				intent.setClass(this, EditActivity.class);
				intent.putExtra("title", "店铺公告");
				intent.putExtra("hint", "请输入您的店铺公告");
				intent.putExtra("show", strNotice);
				startActivityForResult(intent, NOTICE);
				return;
			// The signage and cover pages share one Activity, told apart by "type" 1 for signage
			// and 2 for cover. Both receive storeId, which is null until the shop load has set it.
			case R.id.layout_signage:
				intent.setClass(this, StoreSignageActivity.class);
				intent.putExtra("url", strImgSign);
				intent.putExtra("id", storeId);
				intent.putExtra("type", 1);
				startActivityForResult(intent, SIGN);
				return;
			case R.id.layout_cover:
				intent.setClass(this, StoreSignageActivity.class);
				intent.putExtra("url", strImgCover);
				intent.putExtra("id", storeId);
				intent.putExtra("type", 2);
				startActivityForResult(intent, COVER);
				return;
			// The level, QR and preview cases break instead of returning, so they reach the shared
			// startActivity(intent) below.
			case R.id.layout_level:
				intent.setClass(this, StoreLevelActivity.class);
				intent.putExtra("cover", strImgCover);
				break;
			case R.id.layout_QR_code:
				intent.setClass(this, StoreQRCodeActivity.class);
				intent.putExtra("cover", strImgCover);
				intent.putExtra("qr", mQrUrl);
				break;
			case R.id.tv_preview:
				intent.setClass(this, StoreWebActivity.class);
				intent.putExtra(StoreWebActivity.URL, mStrUrl + "?footer=0");
				break;
			// Every view registered in initListener is matched by a case or by the two checks
			// above it.
			default:
				break;
			}
			startActivity(intent);
		}
	}
	

	/**
	 * Measures the view with UNSPECIFIED specs so it takes its preferred size, lays it out at the
	 * origin with that size, then builds and returns its drawing cache as the bitmap.
	 */
	public static Bitmap convertViewToBitmap(View view){

		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)  
					, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled editor leaves the fields and views
		// unchanged.
		if (resultCode == RESULT_OK) {
			String text = data.getStringExtra("data");
			switch (requestCode) {
			// Each text edit updates its field and view first, so updateStoreInfo sends the new
			// value together with the other two current values.
			case NAME:
				strName = text;
				mTextStoreName.setText(strName);
				updateStoreInfo();
				break;
			case WEIXIN:
				strWeixin = text;
				mTextWeixin.setText(strWeixin);
				updateStoreInfo();
				break;
			case NOTICE:
				strNotice = text;
				mTextNotice.setText(strNotice);
				updateStoreInfo();
				break;
			// Image results replace the shown image and stored URL only when non-empty. No update
			// request is sent from this screen for images.
			case COVER:
				if (!TextUtils.isEmpty(text)) {
					BitmapUtil.getInstance(this).displayImage(circleImageView, text);
					strImgCover = text;
				}
				break;
			case SIGN:
				if (!TextUtils.isEmpty(text)) {
					BitmapUtil.getInstance(this).displayImage(mImgSignage, text);
					strImgSign = text;
				}
				break;
			}
		}
	}

	/**
	 * 更新数据
	 */
	private void updateStoreInfo() {
		// An empty storeId means the shop load has not succeeded. The edited text is already on
		// screen, but it is not sent.
		if (TextUtils.isEmpty(storeId)) {
			WindowUtil.showToast(this, "获取店铺信息失败，请重试");
		} else {
			RequestParams params = new RequestParams();
			// The request carries a single "params" body field holding the JSON form of a
			// StoreInfoEntity built from the id, name, WeChat id and notice.
			params.addBodyParameter(
					"params",
					JSON.toJSONString(new StoreInfoEntity(storeId, strName,
							strWeixin, strNotice)));
			HttpUtil.post("UpdateShopInfo", params, new JsonRequestCallBack(this) {

				@Override
				protected void success(String jsonText,
						ResponseInfo<String> response, String sourceText) {
				}

				@Override
				protected void cancel() {
				}

				@Override
				protected void failure(HttpException error, String message) {
				}

				// After the base handling, updates the shop name in the User object saved through
				// PreferenceUtils, so later reads of that saved object see the new name.
				@Override
				protected void success(boolean isSuccess, String jsonText,
						ResponseInfo<String> response, String sourceText) {
					super.success(isSuccess, jsonText, response, sourceText);
					Log.i("bug", strName + "====>");
					User user = PreferenceUtils.getInstance(StoreManagerActivity.this).getObject(User.class);
					user.setShopName(strName);
					PreferenceUtils.getInstance(StoreManagerActivity.this).saveObject(user);
				}
			});
		}
	}

	/**
	 * 获取店铺数据
	 */
	private void getShopInfo() {
		// The progress dialog is dismissed in cancel() below; the success and failure overrides do
		// not touch it.
		final ProgressDialog dialog = WindowUtil.showProgressDialog(this, "获取店铺信息中");
		HttpUtil.get("GetShopInfo?AgentID=" + userId,
				new JsonRequestCallBack(StoreManagerActivity.this) {

					@Override
					protected void success(String jsonText,
							ResponseInfo<String> response, String sourceText) {
						// A null result from parsing leaves every field and view as it was,
						// including a null copyLinkPopup.
						StoreInfo info = JsonUtil.getJSONObject(StoreManagerActivity.this,
								jsonText, StoreInfo.class);
						if (info != null) {
							Log.i("hq", info.toString() + "---->");
							// Empty server values do not overwrite the layout's placeholder texts.
							if (!TextUtils.isEmpty(info.getName()))
								mTextStoreName.setText(info.getName());
							if (!TextUtils.isEmpty(info.getWeChatNum()))
								mTextWeixin.setText(info.getWeChatNum());
							if (!TextUtils.isEmpty(info.getNotice()))
								mTextNotice.setText(info.getNotice());
							// Setting storeId is what lets updateStoreInfo send edits from now on.
							storeId = info.getInfoID();
							// The editors show and UpdateShopInfo resends the loaded WeChat id and notice.
							strWeixin = info.getWeChatNum();
							strNotice = info.getNotice();
							// The copy link popup is built from the loaded store name and the base
							// URL, so the copy link action works only after this point.
							copyLinkPopup = new CopyLinkPopupWindow(
									StoreManagerActivity.this,
									info.getName(), mStrUrl);

							// The cover and signage URLs are stored only when present. They are
							// later passed to the image pages and used as the share image.
							if (!TextUtils.isEmpty(info.getCover())) {
								BitmapUtil.getInstance(StoreManagerActivity.this).displayImage(
										circleImageView, info.getCover());
								strImgCover = info.getCover();
							}
							if (!TextUtils.isEmpty(info.getSign())) {
								BitmapUtil.getInstance(StoreManagerActivity.this).displayImage(
										mImgSignage, info.getSign());
								strImgSign = info.getSign();
							}

							// The QR URL is handed to StoreQRCodeActivity and stays null until
							// this load succeeds.
							mQrUrl = info.getQrCode();
						}
					}

					@Override
					protected void cancel() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					protected void failure(HttpException error, String message) {
					}

				});
	}

	@Override
	public void shareSinaWeibo(ShareUtils shareUtils) {
		// The Weibo share is text only: the share string followed by the store URL with "/3". Each
		// of the three outcomes shows a dialog, and completion also logs an event with the same
		// text.
		SinaWeibo.ShareParams weibo = new SinaWeibo.ShareParams();
		weibo.setText(getResources().getString(R.string.text_store_share) + mStrUrl + "/3");
		shareUtils.shareSinaWeibo(weibo, new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				WindowUtil.showSuccessDialog(StoreManagerActivity.this, "分享失败!"); 
			}
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				WindowUtil.showSuccessDialog(StoreManagerActivity.this, "分享完成!");
				WindowUtil.tcOnEvent(StoreManagerActivity.this, Common.SHARE_SUCCESS,
						userAccount + Common.SHARE_SINA_WEIBO + getResources().getString(R.string.text_store_share) 
						+ mStrUrl + "/3");
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				WindowUtil.showSuccessDialog(StoreManagerActivity.this, "分享取消!");
			}
		});
	}

	@Override
	public void shareQQ(ShareUtils shareUtils) {
		// The QQ chat share uses the "/2" URL both as the title link and as the page URL.
		QQ.ShareParams qq = new QQ.ShareParams();
		qq.setTitle(strName);
		qq.setText(getResources().getString(R.string.text_store_share));
		qq.setTitleUrl(mStrUrl + "/2"); // 标题的超链接
		qq.setUrl(mStrUrl + "/2");
		// The cover image is attached only after the shop load has supplied one.
		if(!TextUtils.isEmpty(strImgCover)){
			qq.setImageUrl(strImgCover);
		}
		qq.setShareType(Platform.SHARE_IMAGE);
		qq.setShareType(Platform.SHARE_WEBPAGE);
		shareUtils.shareQQChat(qq, new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				
			}
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				// The event text joins the user account, the platform constant and the shared URL.
				WindowUtil.tcOnEvent(StoreManagerActivity.this, Common.SHARE_SUCCESS,
						userAccount + Common.SHARE_QQ + mStrUrl + "/2");
				
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
		});
	}

	@Override
	public void shareQZone(ShareUtils shareUtils) {
		QZone.ShareParams qZone = new QZone.ShareParams();
		// Appending "" makes a null name into the text "null" rather than passing null.
		qZone.setTitle(strName + "");
		qZone.setTitleUrl(mStrUrl + "/2");
		qZone.setText(getResources().getString(R.string.text_store_share) + "");
		if(!TextUtils.isEmpty(strImgCover)){
			qZone.setImageUrl(strImgCover);
		}
		// The site name is the app name, and the site URL is the base store URL without a suffix.
		qZone.setSite(getResources().getString(R.string.app_name));
		qZone.setSiteUrl(mStrUrl + "");

		qZone.setShareType(Platform.SHARE_IMAGE);
		qZone.setShareType(Platform.SHARE_WEBPAGE);
		shareUtils.shareQzone(qZone, new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				WindowUtil.tcOnEvent(StoreManagerActivity.this, Common.SHARE_SUCCESS,
						userAccount + Common.SHARE_QQ_ZONE + mStrUrl + "/2");
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
		});
	}

	@Override
	public void shareWxChat(ShareUtils shareUtils) {
		Wechat.ShareParams wechat = new Wechat.ShareParams();
		wechat.setTitle(strName);
		wechat.setText(getResources().getString(R.string.text_store_share));
		// The WeChat chat share uses the "/1" URL, with the store name as title and the cover as
		// the optional image.
		wechat.setUrl(mStrUrl + "/1");
		if(!TextUtils.isEmpty(strImgCover)){
			wechat.setImageUrl(strImgCover);
		}
		wechat.setShareType(Platform.SHARE_TEXT);
		wechat.setShareType(Platform.SHARE_IMAGE);
		wechat.setShareType(Platform.SHARE_WEBPAGE);
		shareUtils.shareWxChat(wechat, new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				WindowUtil.tcOnEvent(StoreManagerActivity.this, Common.SHARE_SUCCESS,
						userAccount + Common.SHARE_WECHAT + mStrUrl + "/1");
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
		});
	}

	@Override
	public void shareWxMoments(ShareUtils shareUtils) {
		WechatMoments.ShareParams wechatMoments = new WechatMoments.ShareParams();
		wechatMoments.setTitle(strName);
		wechatMoments.setText(getResources().getString(R.string.text_store_share));
		// The WeChat Moments share uses the same "/1" URL and fields as the chat share.
		wechatMoments.setUrl(mStrUrl + "/1");
		if(!TextUtils.isEmpty(strImgCover)){
			wechatMoments.setImageUrl(strImgCover);
		}
		wechatMoments.setShareType(Platform.SHARE_TEXT);
		wechatMoments.setShareType(Platform.SHARE_IMAGE);
		wechatMoments.setShareType(Platform.SHARE_WEBPAGE);
		shareUtils.shareWXMoments(wechatMoments, new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) { 
				// Only completion is acted on: it logs an event tagged with the Moments platform
				// constant.
				WindowUtil.tcOnEvent(StoreManagerActivity.this, Common.SHARE_SUCCESS,
						userAccount + Common.SHARE_WECHAT_MOMENT + mStrUrl + "/1");
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
		});
	}
}

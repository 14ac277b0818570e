/*
 * Shows a store's QR code image, loaded from the URL in the "qr" intent extra, along with the
 * store cover, the user's level badge and the store name. When the QR bitmap finishes loading, it
 * is wrapped in a QrCodePopupWindow, which the title bar's right-hand button then opens. The
 * activity passes itself to that popup as its OnShareAble. Each share method builds
 * platform-specific parameters from mQrUrl and the shop name, and logs an analytics event when the
 * share completes. createQRImage can also draw a QR code locally with ZXing into the same
 * ImageView.
 */
package com.galbenia.easystore.ui.store;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnLauncherAble;
import com.galbenia.easystore.able.OnShareAble;
import com.galbenia.easystore.common.Common;
import com.galbenia.easystore.json.service.account.User;
import com.galbenia.easystore.popupwindow.QrCodePopupWindow;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.ShareUtils;
import com.galbenia.easystore.utils.WindowUtil;
import com.galbenia.easystore.view.CircleImageView;

import java.util.HashMap;
import java.util.Hashtable;

public class StoreQRCodeActivity extends BaseActivity implements OnShareAble {

	
	@ViewInject(R.id.iv_cover)
	private CircleImageView mCircleCover;
	
	@ViewInject(R.id.iv_level)
	private ImageView mImgLevel;
	
	@ViewInject(R.id.tv_name)
	private TextView mTextName;

	@ViewInject(R.id.iv_qr)
	private ImageView mImgQR;
	/**
	 * Built with String.valueOf, so a null shop name becomes the text "null". It is used as the
	 * share title for QQ, QZone and both WeChat targets.
	 */
	private String mStrShopName;

	/** 二维码宽度 */
	public static final int QR_WIDTH = 200;
	/** 二维码高度 */
	public static final int QR_HEIGHT = 200;
	/**
	 * Stays null until the QR bitmap has loaded, and is assigned at most once. Until then, the
	 * title bar button can only show a failure toast.
	 */
	private OnLauncherAble actionAble;

	/**
	 * Comes from the "qr" intent extra and has two jobs: it is the image loaded into mImgQR and
	 * the link or image URL in every share.
	 */
	private String mQrUrl;
	
	/**
	 * Used as the prefix of every share-success event label.
	 */
	private String userAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_qrcode);
		initTitleBar("店铺二维码", R.drawable.icon_more, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This null check covers taps that arrive before the QR image has loaded and the
				// popup exists.
				if (actionAble != null) {
					actionAble.start();
				} else {
					WindowUtil.showToast(StoreQRCodeActivity.this, "二维码获取失败");
				}
			}
		});
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		userAccount=JsonUtil.getUser(StoreQRCodeActivity.this).getAccount();
		String strCover=getIntent().getStringExtra("cover");
		mQrUrl=getIntent().getStringExtra("qr");
		User user=JsonUtil.getUser(StoreQRCodeActivity.this);
		if(!TextUtils.isEmpty(strCover)){
			BitmapUtil.getInstance(this).displayImage(mCircleCover, strCover);
		}
		if(!TextUtils.isEmpty(user.getLevelImg())){
		    BitmapUtil.getInstance(this).displayImage(mImgLevel, "http://img.store.example"+user.getLevelImg());
		}
		// The on-screen name falls back to the account when the shop name is empty. mStrShopName
		// below does not get this fallback.
		if(TextUtils.isEmpty(user.getShopName())){
			mTextName.setText(user.getAccount());
		}else{
			mTextName.setText(user.getShopName());
		}
		mStrShopName=String.valueOf(user.getShopName());
		// The popup can only be built once the QR bitmap exists, so it is created in the load
		// callback rather than here.
		BitmapUtil.getInstance(this).displayImage(mImgQR, mQrUrl, new DefaultBitmapLoadCallBack<ImageView>() {
			@Override
			public void onLoadCompleted(ImageView container, String uri,Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				// Calling super keeps the default behaviour, so the loaded bitmap is still shown
				// in the view.
				super.onLoadCompleted(container, uri, bitmap, config, from);
				// If the load completes again, the existing popup is kept and not rebuilt.
				if (actionAble == null) {
					actionAble = new QrCodePopupWindow(StoreQRCodeActivity.this, bitmap, StoreQRCodeActivity.this);
				}
			}
		});
	}

	@Override
	protected void initListener() {
	}

	/**
	 * Returns without drawing when the URL is null or empty. Otherwise it encodes a 200x200
	 * BitMatrix and copies it row by row into a flat pixel array, then sets it on mImgQR. A
	 * WriterException is printed and the image is left as it was.
	 */
	public void createQRImage(String url) {
		try {
			if (url == null || "".equals(url) || url.length() < 1) {
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// The UTF-8 hint lets non-ASCII characters in the content be encoded correctly.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			
			QRCodeWriter writter = new QRCodeWriter();
			BitMatrix matrix = writter.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT,  hints);

			// 二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];

			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (matrix.get(x, y)) {
						// Row-major index: for example, x=3 and y=2 map to 2*200+3=403.
						pixels[y * QR_WIDTH + x] = Color.BLACK;
					} else
						pixels[y * QR_WIDTH + x] = Color.WHITE;
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
			// The stride is QR_WIDTH because the rows are packed with no padding.
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			mImgQR.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Weibo gets text only: the share string resource followed by the URL. All three outcomes show
	 * a dialog, but only completion logs an event.
	 */
	@Override
	public void shareSinaWeibo(ShareUtils utils) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setText(getResources().getString(R.string.text_store_share) + mQrUrl);
		utils.shareSinaWeibo(sp, new PlatformActionListener() {

			@Override
			public void onError(Platform paramPlatform, int paramInt, Throwable arg2) {
				WindowUtil.showSuccessDialog(StoreQRCodeActivity.this, "分享失败!");
			}

			@Override
			public void onComplete(Platform paramPlatform, int paramInt,HashMap<String, Object> paramHashMap) {
				WindowUtil.showSuccessDialog(StoreQRCodeActivity.this, "分享完成!");
				// The label is the account, then the Weibo constant, then the same text that was
				// shared.
				WindowUtil.tcOnEvent(StoreQRCodeActivity.this, Common.SHARE_SUCCESS, userAccount+Common.SHARE_SINA_WEIBO+getResources().getString(R.string.text_store_share) + mQrUrl);
			}

			@Override
			public void onCancel(Platform paramPlatform, int paramInt) {
				WindowUtil.showSuccessDialog(StoreQRCodeActivity.this, "分享取消!");
			}
		});
	}

	/**
	 * Sends an image share whose title links to mQrUrl and whose image is mQrUrl. Cancel and error
	 * are ignored; only completion logs an event.
	 */
	@Override
	public void shareQQ(ShareUtils utils) {
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle(mStrShopName);
		sp.setText(getResources().getString(R.string.text_store_share));
		sp.setTitleUrl(mQrUrl);
		sp.setImageUrl(mQrUrl);
		sp.setShareType(Platform.SHARE_IMAGE);
		utils.shareQQChat(sp, new PlatformActionListener() {
			
			@Override
			public void onCancel(Platform arg0, int arg1) {
				
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				WindowUtil.tcOnEvent(StoreQRCodeActivity.this, Common.SHARE_SUCCESS, userAccount+Common.SHARE_QQ+mQrUrl);
			}
			
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				
			}
		});
	}

	/**
	 * The QZone share names the app as its site. Only completion is handled, by logging an event
	 * with the QZone constant.
	 */
	@Override
	public void shareQZone(ShareUtils utils) {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(mStrShopName);
		sp.setText(getResources().getString(R.string.text_store_share));
		sp.setImageUrl(mQrUrl);
		sp.setSite(getResources().getString(R.string.app_name));
		utils.shareQzone(sp, new PlatformActionListener() {
			
			@Override
			public void onCancel(Platform paramPlatform, int paramInt) {
			}
			
			@Override
			public void onComplete(Platform paramPlatform, int paramInt, HashMap<String, Object> paramHashMap) {
				WindowUtil.tcOnEvent(StoreQRCodeActivity.this, Common.SHARE_SUCCESS, userAccount+Common.SHARE_QQ_ZONE+mQrUrl);
			}
			
			@Override
			public void onError(Platform paramPlatform, int paramInt, Throwable paramThrowable) {
			}
		});
	}

	/**
	 * Shares to a WeChat chat with the QR URL as the image. Only completion is handled, by logging
	 * with the WeChat constant.
	 */
	@Override
	public void shareWxChat(ShareUtils utils) {
		Wechat.ShareParams wechat = new Wechat.ShareParams();
		wechat.setTitle(mStrShopName);
		wechat.setText(getResources().getString(R.string.text_store_share));
		wechat.setImageUrl(mQrUrl);
		wechat.setShareType(Platform.SHARE_TEXT);
		wechat.setShareType(Platform.SHARE_IMAGE);
		utils.shareWxChat(wechat, new PlatformActionListener() {
			
			@Override
			public void onCancel(Platform paramPlatform, int paramInt) {
			}
			
			@Override
			public void onComplete(Platform paramPlatform, int paramInt, HashMap<String, Object> paramHashMap) {
				WindowUtil.tcOnEvent(StoreQRCodeActivity.this, Common.SHARE_SUCCESS, userAccount+Common.SHARE_WECHAT+mQrUrl);
			}
			
			@Override
			public void onError(Platform paramPlatform, int paramInt, Throwable paramThrowable) {
			}
		});
	}

	/**
	 * Works like shareWxChat but targets Moments, and its event uses the Moments constant.
	 */
	@Override
	public void shareWxMoments(ShareUtils utils) {
		WechatMoments.ShareParams wechatMoments = new WechatMoments.ShareParams();
		wechatMoments.setTitle(mStrShopName);
		wechatMoments.setText(getResources().getString(R.string.text_store_share));
		wechatMoments.setImageUrl(mQrUrl);
		wechatMoments.setShareType(Platform.SHARE_TEXT);
		wechatMoments.setShareType(Platform.SHARE_IMAGE);
		utils.shareWXMoments(wechatMoments, new PlatformActionListener() {
			
			@Override
			public void onCancel(Platform paramPlatform, int paramInt) {
				
			}
			
			@Override
			public void onComplete(Platform paramPlatform, int paramInt, HashMap<String, Object> paramHashMap) {
				WindowUtil.tcOnEvent(StoreQRCodeActivity.this, Common.SHARE_SUCCESS, userAccount+Common.SHARE_WECHAT_MOMENT+mQrUrl);
			}
			
			@Override
			public void onError(Platform paramPlatform, int paramInt, Throwable paramThrowable) {
				
			}
		});
	}

}

/*
 * Confirms a product was listed and lets the user pick any of five share targets. Each icon
 * toggles its selected state and adds or removes the matching Share_Platform in platforms. The
 * title bar's "完成" action refuses an empty selection; otherwise it hands the list and this
 * activity to OneKeyShareUtils. As the onShareParamsAble implementation, the activity supplies
 * per-platform ShareParams built from the product in the "entity" extra, whose agent goods id
 * forms the share link. The bottom button goes to the product list or the hot list, depending on
 * the "hot" extra.
 */
package com.galbenia.easystore.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnAddProductAble;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.OneKeyShareUtils;
import com.galbenia.easystore.utils.OneKeyShareUtils.Share_Platform;
import com.galbenia.easystore.utils.OneKeyShareUtils.onShareParamsAble;
import com.galbenia.easystore.utils.WindowUtil;

import java.util.ArrayList;

/**
 * 添加商品成功界面（分享设置）
 * 
 */
public class AddProductSuccessActivity extends BaseActivity implements
		OnClickListener, onShareParamsAble {

	/**
	 * 分享类型
	 */
	@ViewInject(R.id.iv_weixin)
	// 微信
	private ImageView mImgWeixin;
	@ViewInject(R.id.iv_friend)
	// 朋友圈
	private ImageView mImgFriend;
	@ViewInject(R.id.iv_qq)
	private ImageView mImgQQ;
	@ViewInject(R.id.iv_qzone)
	private ImageView mImgQzone;
	@ViewInject(R.id.iv_sina)
	// 新浪微博
	private ImageView mImgSina;
	/**
	 * 底部按钮
	 */
	@ViewInject(R.id.btn_action)
	private Button mBtnAction;

	private OnAddProductAble product;
	/**
	 * Selected platforms in the order they were tapped, sized for the five icons. A platform is
	 * added only when its icon was unselected and removed when it was selected, so it appears at
	 * most once.
	 */
	private ArrayList<Share_Platform> platforms;

	/**
	 * @userInterface activity_product_add_success.xml
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_add_success);
		initTitleBar("添加成功", "完成", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing selected, a toast asks the user to pick at least one platform, and
				// no share starts.
				if (platforms.size() == 0) {
					WindowUtil.showToast(AddProductSuccessActivity.this,
							"请选择一个或多个平台进行分享");
				} else {
					// This activity is passed as the onShareParamsAble source for the chosen
					// platforms, alongside the list.
					OneKeyShareUtils shareUtils = new OneKeyShareUtils(
							platforms, AddProductSuccessActivity.this);
					shareUtils.startShare();
				}
			}
		});
	}

	@Override
	protected void initView() {
		ViewUtils.inject(AddProductSuccessActivity.this);
		platforms = new ArrayList<Share_Platform>(5);
		product = (OnAddProductAble) getIntent()
				.getSerializableExtra("entity");
		// A missing product only shows a toast; the screen stays open, and each params getter
		// below repeats the check and returns null.
		if (product == null) {
			WindowUtil.showToast(AddProductSuccessActivity.this, "商品信息丢失，不能使用分享功能");
		}
	}

	@Override
	protected void initListener() {
		mImgWeixin.setOnClickListener(this);
		mImgFriend.setOnClickListener(this);
		mImgQQ.setOnClickListener(this);
		mImgQzone.setOnClickListener(this);
		mImgSina.setOnClickListener(this);

		mBtnAction.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_weixin:
			// 微信分享控制
			if (mImgWeixin.isSelected()) {
				mImgWeixin.setSelected(false);
				platforms.remove(Share_Platform.wchat);
			} else {
				mImgWeixin.setSelected(true);
				platforms.add(Share_Platform.wchat);
			}
			break;
		case R.id.iv_friend:
			// 朋友圈分享控制
			if (mImgFriend.isSelected()) {
				mImgFriend.setSelected(false);
				platforms.remove(Share_Platform.friend);
			} else {
				mImgFriend.setSelected(true);
				platforms.add(Share_Platform.friend);
			}
			break;
		case R.id.iv_sina:
			// 新浪微博控制
			if (mImgSina.isSelected()) {
				mImgSina.setSelected(false);
				platforms.remove(Share_Platform.sina);
			} else {
				mImgSina.setSelected(true);
				platforms.add(Share_Platform.sina);
			}
			break;
		case R.id.iv_qq:
			// qq控制
			if (mImgQQ.isSelected()) {
				mImgQQ.setSelected(false);
				platforms.remove(Share_Platform.qq);
			} else {
				mImgQQ.setSelected(true);
				platforms.add(Share_Platform.qq);
			}
			break;
		case R.id.iv_qzone:
			// QQ空间控制
			if (mImgQzone.isSelected()) {
				mImgQzone.setSelected(false);
				platforms.remove(Share_Platform.qzone);
			} else {
				mImgQzone.setSelected(true);
				platforms.add(Share_Platform.qzone);
			}
			break;
		case R.id.btn_action:
			// -1 (no extra) opens ProductListActivity, 1 opens HotActivity, and any other value,
			// such as 2, does nothing.
			int hot = getIntent().getIntExtra("hot", -1);
			if (hot == -1) {
				startActivity(new Intent(this, ProductListActivity.class));
			} else if (hot == 1) {
				startActivity(new Intent(this, HotActivity.class));
			}
			break;
		}
	}

	@Override
	public SinaWeibo.ShareParams getSinaShareParams() {
		SinaWeibo.ShareParams shareParams;
		// Same null-product guard as in initView; the caller receives null in place of params.
		if (product == null) {
			WindowUtil.showToast(AddProductSuccessActivity.this, "商品信息丢失，不能使用分享功能");
			shareParams = null;
		} else {
			shareParams = new SinaWeibo.ShareParams();
			// Sina gets no title or image: the product link is appended to the share text with
			// suffix 3, while QQ and QZone use 2 and the two WeChat targets use 1.
			shareParams
					.setText(getResources().getString(R.string.text_store_share)
							+ "http://share.store.example/good/"
							+ product.getAgentGoodsID()
							+ "/3");
		}

		return shareParams;
	}

	@Override
	public QQ.ShareParams getQQShareParams() {
		QQ.ShareParams shareParams;
		if (product == null) {
			WindowUtil.showToast(AddProductSuccessActivity.this, "商品信息丢失，不能使用分享功能");
			shareParams = null;
		} else {
			shareParams = new QQ.ShareParams();
			// The QQ title is the product name, the site is the app name, and the link goes
			// through setTitleUrl.
			shareParams.setTitle(product.getGood_name());
			shareParams.setSite(getResources().getString(R.string.app_name));
			shareParams.setText(getResources().getString(
					R.string.text_store_share));
			// The image URL is the product path exactly as getImg_url returns it, with no host
			// added in front.
			shareParams.setImageUrl(product.getImg_url());
			shareParams.setShareType(Platform.SHARE_IMAGE);
			shareParams.setTitleUrl("http://share.store.example/good/"
					+ product.getAgentGoodsID() + "/2");
			shareParams.setShareType(Platform.SHARE_WEBPAGE);
		}

		return shareParams;
	}

	@Override
	public QZone.ShareParams getQzoneShareParams() {
		QZone.ShareParams shareParams;
		if (product == null) {
			WindowUtil.showToast(AddProductSuccessActivity.this, "商品信息丢失，不能使用分享功能");
			shareParams = null;
		} else {
			shareParams = new QZone.ShareParams();
			// The same fields as the QQ params, built on QZone's own ShareParams type.
			shareParams.setTitle(product.getGood_name());
			shareParams.setSite(getResources().getString(R.string.app_name));
			shareParams.setText(getResources().getString(
					R.string.text_store_share));
			shareParams.setImageUrl(product.getImg_url());
			shareParams.setShareType(Platform.SHARE_IMAGE);
			shareParams.setTitleUrl("http://share.store.example/good/"
					+ product.getAgentGoodsID() + "/2");
			shareParams.setShareType(Platform.SHARE_WEBPAGE);
		}

		return shareParams;
	}

	@Override
	public WechatMoments.ShareParams getWechatMomentsParams() {
		WechatMoments.ShareParams shareParams;
		if (product == null) {
			WindowUtil.showToast(AddProductSuccessActivity.this, "商品信息丢失，不能使用分享功能");
			shareParams = null;
		} else {
			shareParams = new WechatMoments.ShareParams();
			// WeChat Moments carries the link in setUrl, not setTitleUrl, with suffix 1.
			shareParams.setTitle(product.getGood_name());
			shareParams.setSite(getResources().getString(R.string.app_name));
			shareParams.setText(getResources().getString(
					R.string.text_store_share));
			shareParams.setImageUrl(product.getImg_url());
			shareParams.setShareType(Platform.SHARE_IMAGE);
			shareParams.setUrl("http://share.store.example/good/"
					+ product.getAgentGoodsID() + "/1");
			shareParams.setShareType(Platform.SHARE_WEBPAGE);
		}

		return shareParams;
	}

	@Override
	public Wechat.ShareParams getWechatShareParams() {
		Wechat.ShareParams shareParams;
		if (product == null) {
			WindowUtil.showToast(AddProductSuccessActivity.this, "商品信息丢失，不能使用分享功能");
			shareParams = null;
		} else {
			shareParams = new Wechat.ShareParams();
			// Same contents as the Moments params; only the ShareParams type differs.
			shareParams.setTitle(product.getGood_name());
			shareParams.setSite(getResources().getString(R.string.app_name));
			shareParams.setText(getResources().getString(
					R.string.text_store_share));
			shareParams.setImageUrl(product.getImg_url());
			shareParams.setShareType(Platform.SHARE_IMAGE);
			shareParams.setUrl("http://share.store.example/good/"
					+ product.getAgentGoodsID() + "/1");
			shareParams.setShareType(Platform.SHARE_WEBPAGE);
		}

		return shareParams;
	}

}

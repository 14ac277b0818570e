/*
 * Shows one product's details: pictures, prices, stock counts, properties and its brand, and lets
 * the user share it to Sina Weibo, QQ, QZone, WeChat or WeChat Moments. initView reads the ids
 * from the launching Intent and picks one of two loaders: getProduct when no "entity" extra was
 * passed, getProductInfo when one was. Both loaders fill the same views from the returned
 * ProductInfo and store it in info, which each share method needs before it builds its share
 * parameters. Each loader also starts an image carousel: a background thread posts a message every
 * 8 seconds and MyHandler moves the ViewPager one page forward until onDestroy clears adIsLoop.
 */
package com.galbenia.easystore.ui.product;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnAddProductAble;
import com.galbenia.easystore.able.OnLauncherAble;
import com.galbenia.easystore.able.OnShareAble;
import com.galbenia.easystore.adapter.ImageViewAdapter;
import com.galbenia.easystore.common.Common;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.product.ProductInfo;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.popupwindow.SharePopupWindow;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.ui.GlobalWebActivity;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.ShareUtils;
import com.galbenia.easystore.utils.WindowUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ProductInfoActivity extends BaseActivity implements View.OnClickListener, OnShareAble {

	// 是否轮播
	private boolean adIsLoop = true;
	/**
	 * Created in initView before either loader runs, so the carousel thread started on a
	 * successful load always has a handler to post to.
	 */
	private MyHandler handler;
	/**
	 * Turns each posted message into a one-page advance of the carousel; it holds the activity
	 * only through a SoftReference, so queued messages do not keep it strongly reachable.
	 */
	public static class MyHandler extends Handler {

		private SoftReference<ProductInfoActivity> reference;

		public MyHandler(ProductInfoActivity activity) {
			reference = new SoftReference<ProductInfoActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The message content is ignored; every message advances exactly one page from the
			// current item.
			ProductInfoActivity activity = reference.get();
			activity.mViewPager.setCurrentItem(activity.mViewPager.getCurrentItem() + 1);
		}
	};
	// 商品详情
	private ProductInfo info;

	/**
	 * Its height is set to the screen width in initView, which makes the carousel square.
	 */
	@ViewInject(R.id.viewpager)
	private ViewPager mViewPager;

	@ViewInject(R.id.tv_name)
	private TextView mTextName;
	@ViewInject(R.id.tv_before_money)
	private TextView mTextBeforeMoney;
	@ViewInject(R.id.tv_money)
	private TextView mTextMoney;
	@ViewInject(R.id.tv_no)
	private TextView mTextNO;
	@ViewInject(R.id.tv_sale)
	private TextView mTextSaleCount;
	@ViewInject(R.id.tv_stock)
	private TextView mTextStock;
	@ViewInject(R.id.tv_collect)
	private TextView mTextCollect;
	@ViewInject(R.id.tv_brand)
	private TextView mTextBrand;
	@ViewInject(R.id.tv_product_property)
	private TextView mTextProperty;

	@ViewInject(R.id.iv_store_icon)
	private ImageView mImgStore;
	@ViewInject(R.id.tv_store_name)
	private TextView mTextStoreName;
	@ViewInject(R.id.layout_store)
	private RelativeLayout mLayoutStore;

	@ViewInject(R.id.tv_description)
	private TextView mTextDescription;

	@ViewInject(R.id.layout_share)
	private LinearLayout mLayoutShare;
	@ViewInject(R.id.iv_share)
	private ImageView mImgShare;

	private String goodsId;
	/**
	 * Stays -1 unless the Intent supplies it or a loaded ProductInfo has a numeric agent goods id;
	 * the share methods choose their link by whether it is above 0.
	 */
	private int agentGoodId;
	/**
	 * -1 means unknown; a loader fills it from the product's manufacturer brand id, and the store
	 * click does nothing while it is still -1.
	 */
	private int brand_id;
	/**
	 * Non-null when the caller passed an "entity" extra; otherwise set to the loaded info after
	 * the first successful load.
	 */
	private OnAddProductAble productAble;
	private OnLauncherAble shareAble;
	private String userAccount;
	private int flag;
	/**
	 * Image URL sent to QQ, QZone and WeChat shares; first built from the entity's first picture,
	 * then replaced by the first server picture once the product loads.
	 */
	private String sharePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_info);

		initTitleBar("商品详情");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the carousel threads' loops; each exits after its current 8-second sleep ends.
		adIsLoop = false;
	}

	@Override
	protected void initView() {
		// Binds the @ViewInject fields, so it must run before any view field below is touched.
		ViewUtils.inject(this);

		shareAble = new SharePopupWindow(this, this);

		// goodsId is the key both loaders send to the server; an empty value makes them show a
		// toast and request nothing.
		goodsId = getIntent().getStringExtra("id");
		agentGoodId = getIntent().getIntExtra("agentGoodId", -1);
		brand_id = getIntent().getIntExtra("brand_id", -1);

		productAble = (OnAddProductAble) getIntent().getSerializableExtra("entity");

		String pic = null;
		// Only the first entry of a comma-separated image list is used; for "/a.jpg,/b.jpg" pic
		// becomes "/a.jpg".
		if(productAble != null && !TextUtils.isEmpty(productAble.getImg_url())){
			String[] split = productAble.getImg_url().split(",");

			if(split != null && split.length>0){
				pic = split[0];
			}
		}

		// The image host is prefixed to the relative picture path taken from the entity.
		sharePath = "http://images.shop-demo.example"+pic;

		handler = new MyHandler(this);

		// 轮播图高度与屏幕宽度一致
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Matching the pager height to the screen width in pixels, e.g. 1080 wide gives a
		// 1080-pixel-tall pager.
		ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
		lp.height = dm.widthPixels;
		mViewPager.setLayoutParams(lp);

		// Without an entity the product is fetched by agent goods id; with one, the goods-info
		// endpoint is used with the user's agent id.
		if(productAble == null){
			getProduct();

		}else{
			getProductInfo();
		}

		// The account is only read later, in the share completion events.
		userAccount = JsonUtil.getUser(this).getAccount();
	}

	@Override
	protected void initListener() {
		// layout_store is not registered here; its listener is attached only after a product
		// loads, so the store row stays inert until then.
		mImgShare.setOnClickListener(this);
		mTextBrand.setOnClickListener(this);
		mTextDescription.setOnClickListener(this);
		mLayoutShare.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.iv_share:
		case R.id.layout_share:
			shareAble.start();
			break;
		case R.id.layout_store:
			// Needs a brand id from the Intent or from the loaded product; with -1 the click is
			// ignored.
			if(brand_id!=-1){
				intent = new Intent(this, BrandNameActivity.class);
				// "id" forwards the raw Intent brand_id (possibly -1) while "brand" carries the
				// resolved brand_id, so the two can differ when the brand came from the server.
				intent.putExtra("id", getIntent().getIntExtra("brand_id", -1));
				intent.putExtra("brand", brand_id);
				intent.putExtra("flag", flag);
				intent.putExtra("type", getIntent().getIntExtra("type", -1));
				intent.putExtra("ischeck", getIntent().getIntExtra("ischeck", -1));
				startActivity(intent);
			}
			break;
		case R.id.tv_description:
			String url = "";
			// A separate description id from the Intent takes precedence; only when it is absent
			// does the page use goodsId.
			if(getIntent().getIntExtra("desc_id", -1)!=-1){
				url = "http://www.shop-demo.example/gooddes/"+getIntent().getIntExtra("desc_id", -1);
			}else {
				url = "http://www.shop-demo.example/gooddes/" + goodsId;
			}
			intent = new Intent(this, GlobalWebActivity.class);
			intent.putExtra(GlobalWebActivity.TITLE, "商品描述");
			intent.putExtra(GlobalWebActivity.URL, url);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * 获取商品信息（服务端）
	 */
	private void getProductInfo() {
		// Used when an entity was passed in; the request carries both the goods id and the
		// logged-in user's agent id.
		if (TextUtils.isEmpty(goodsId)) {
			WindowUtil.showToast(this, "获取商品ID失败");
		} else {
			final ProgressDialog dialog = WindowUtil.showProgressDialog(this, "获取商品详情");

			// The agent id comes from the stored user at call time, so a user must be saved before
			// this screen opens.
			String AgentID = JsonUtil.getUser(this).getSiteUnionUserID();

			// All view updates happen in the callback, which runs after the response arrives;
			// until then the views keep their layout defaults.
			HttpUtil.get("GetGoodsInfo?goods_id=" + goodsId+"&AgentID="+AgentID,new JsonRequestCallBack(this) {

				@Override
				protected void success(String jsonText, ResponseInfo<String> responseInfo, String sourceText) {
					info = JsonUtil.getJSONObject(ProductInfoActivity.this, jsonText, ProductInfo.class);
					if (info != null) {
						try{
							// A missing or non-numeric agent goods id is caught and logged,
							// leaving agentGoodId at its Intent value or -1.
							agentGoodId = Integer.parseInt(info.getAgentGoodsID());
						}catch(Exception e){
							e.printStackTrace();
						}

						mTextName.setText(info.getGood_name());
						//原价
						mTextBeforeMoney.setText("￥" + NumberUtil.format2Decimals(info.getPurchasePrice()));
						mTextMoney.setText("￥" + NumberUtil.format2Decimals(info.getSalePrice()));
						mTextNO.setText("货号：" + info.getGoods_code());
						mTextSaleCount.setText("销售量：" + info.getSaleCount());
						mTextStock.setText("库存："+ info.getStoreCount());
						mTextCollect.setText("收藏：" + info.getCollectCount());

						// Source 1 labels the product as brand-authorized and 2 as self-uploaded;
						// any other value leaves the label text unchanged.
						if(info.getSource() == 1){
							mTextBrand.setText("品牌授权");
						}else if(info.getSource() == 2){
							mTextBrand.setText("自主上传");
						}

						// A brand id passed in the Intent wins over the server's manufacturer
						// brand id.
						if(brand_id == -1){
							brand_id = info.getManufacturerBrandID();
						}

						// Properties arrive as one ';'-separated string; empty pieces are skipped,
						// so "Color:Red;;Size:M" shows "Color:Red\n\nSize:M\n\n".
						if (!TextUtils.isEmpty(info.getPvs())) {
							try {
								String[] pvs = info.getPvs().split(";");
								StringBuffer buffer = new StringBuffer();
								for (int i = 0; i < pvs.length; i++) {
									if (!TextUtils.isEmpty(pvs[i])) {
										buffer.append(pvs[i] + "\n\n");
									}
								}
								mTextProperty.setText(buffer.toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if (!TextUtils.isEmpty(info.getImg_url())) {
							// Each comma-separated relative path is prefixed with the image host
							// to make a full URL for the adapter.
							String[] split = info.getImg_url().split(",");
							ArrayList<String> list = new ArrayList<String>();
							for (int i = 0; i < split.length; i++) {
								list.add("http://images.shop-demo.example"+split[i]);
							}

							if(list.size()>0)
								sharePath = list.get(0);

							// i starts at Integer.MAX_VALUE/4 = 536870911 and drops to the nearest
							// multiple of the image count; with 3 images 536870911 % 3 is 1, so i
							// becomes 536870910 and i % 3 is 0.
							int i = Integer.MAX_VALUE/4;

							while(i % list.size() != 0){
								i = i-1;
							}

							mViewPager.setCurrentItem(i);//开始在中间，可以双向
							mViewPager.setAdapter(new ImageViewAdapter(ProductInfoActivity.this, list));
							// The pager's page count is not shown here; this listener only pulls
							// the position back when it reaches one fixed value near the top of
							// the int range.
							mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

								@Override
								public void onPageSelected(int position) {
									// Integer.MAX_VALUE - 10 is 2147483637; landing there sends
									// the pager back to 536870911, far from either end.
									if(position == Integer.MAX_VALUE - 10){
										mViewPager.setCurrentItem(Integer.MAX_VALUE / 4);
									}
								}

								@Override
								public void onPageScrolled(int position,
														   float positionOffset, int positionOffsetPixels) {
								}

								@Override
								public void onPageScrollStateChanged(int state) {
								}
							});
							// A new thread is started on every successful load; it loops while
							// adIsLoop is true and posts message 0 after each 8000 ms sleep.
							new Thread(new Runnable() {

								@Override
								public void run() {
									while(adIsLoop){
										try {
											// An interrupt is only logged; the loop then checks
											// adIsLoop again and sleeps once more.
											Thread.sleep(8000);
											handler.sendEmptyMessage(0);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							}).start();
						}

						// The store row shows the brand logo and name, and only now becomes
						// clickable to open the brand page.
						BitmapUtil.getInstance(ProductInfoActivity.this).displayImage(mImgStore, info.getLogo());
						mTextStoreName.setText(info.getBrandName());
						mLayoutStore.setOnClickListener(ProductInfoActivity.this);

						// An entity passed by the caller is kept; the loaded info only fills the
						// gap when none was given.
						if(productAble == null){
							productAble = info;
						}
					}
				}

				@Override
				protected void failure(HttpException error, String msg) {
				}

				@Override
				protected void cancel() {
					// The progress dialog is dismissed in cancel(); the success and failure bodies
					// leave it as is.
					if(dialog != null && dialog.isShowing()){
						dialog.dismiss();
					}
				}
			});
		}
	}
	/**
	 * 获取商品信息
	 */
	private void getProduct() {
		// Used when no entity was passed; goodsId is sent as the agent goods id, and the response
		// is handled the same way as in getProductInfo.
		if (TextUtils.isEmpty(goodsId)) {
			WindowUtil.showToast(this, "获取商品ID失败");
		} else {
			final ProgressDialog dialog = WindowUtil.showProgressDialog(this, "获取商品详情");

			// No agent id is sent here, unlike getProductInfo.
			HttpUtil.get("GetAgentGood?AgentGoodsID=" + goodsId,new JsonRequestCallBack(this) {

				@Override
				protected void success(String jsonText, ResponseInfo<String> responseInfo, String sourceText) {
					info = JsonUtil.getJSONObject(ProductInfoActivity.this, jsonText, ProductInfo.class);
					if (info != null) {
						try{
							// A failed parse keeps agentGoodId at its earlier value, which then
							// decides which link the share methods build.
							agentGoodId = Integer.parseInt(info.getAgentGoodsID());
						}catch(Exception e){
							e.printStackTrace();
						}

						mTextName.setText(info.getGood_name());
						//原价
						mTextBeforeMoney.setText("￥" + NumberUtil.format2Decimals(info.getPurchasePrice()));
						mTextMoney.setText("￥" + NumberUtil.format2Decimals(info.getSalePrice()));
						mTextNO.setText("货号：" + info.getGoods_code());
						mTextSaleCount.setText("销售量：" + info.getSaleCount());
						mTextStock.setText("库存："+ info.getStoreCount());
						mTextCollect.setText("收藏：" + info.getCollectCount());

						if(info.getSource() == 1){
							mTextBrand.setText("品牌授权");
						}else if(info.getSource() == 2){
							mTextBrand.setText("自主上传");
						}

						if(brand_id == -1){
							brand_id = info.getManufacturerBrandID();
						}

						// Same property formatting as getProductInfo, but an exception here is
						// swallowed without logging.
						if (!TextUtils.isEmpty(info.getPvs())) {
							try {
								String[] pvs = info.getPvs().split(";");
								StringBuffer buffer = new StringBuffer();
								for (int i = 0; i < pvs.length; i++) {
									if (!TextUtils.isEmpty(pvs[i])) {
										buffer.append(pvs[i] + "\n\n");
									}
								}
								mTextProperty.setText(buffer.toString());
							} catch (Exception e) {
							}
						}

						if (!TextUtils.isEmpty(info.getImg_url())) {
							String[] split = info.getImg_url().split(",");
							ArrayList<String> list = new ArrayList<String>();
							for (int i = 0; i < split.length; i++) {
								list.add("http://images.shop-demo.example"+split[i]);
							}

							if(list.size()>0)
								sharePath = list.get(0);

							// Same start-page arithmetic: the largest multiple of the image count
							// not above 536870911.
							int i = Integer.MAX_VALUE/4;

							while(i % list.size() != 0){
								i = i-1;
							}

							mViewPager.setCurrentItem(i);//开始在中间，可以双向
							mViewPager.setAdapter(new ImageViewAdapter(ProductInfoActivity.this, list));
							mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

								@Override
								public void onPageSelected(int position) {
									if(position == Integer.MAX_VALUE - 10){
										mViewPager.setCurrentItem(Integer.MAX_VALUE / 4);
									}
								}

								@Override
								public void onPageScrolled(int position,
														   float positionOffset, int positionOffsetPixels) {
								}

								@Override
								public void onPageScrollStateChanged(int state) {
								}
							});
							// Like getProductInfo, this starts another carousel thread each time
							// it succeeds; all of them stop once onDestroy sets adIsLoop to false.
							new Thread(new Runnable() {

								@Override
								public void run() {
									while(adIsLoop){
										try {
											Thread.sleep(8000);
											handler.sendEmptyMessage(0);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							}).start();
						}

						BitmapUtil.getInstance(ProductInfoActivity.this).displayImage(mImgStore, info.getLogo());
						mTextStoreName.setText(info.getBrandName());
						mLayoutStore.setOnClickListener(ProductInfoActivity.this);

						// Keeps the caller's entity when present, so only a screen opened without
						// one stores info here.
						if(productAble == null){
							productAble = info;
						}
					}
				}

				@Override
				protected void failure(HttpException error, String msg) {
				}

				@Override
				protected void cancel() {
					// Only the cancel path closes the loading dialog.
					if(dialog != null && dialog.isShowing()){
						dialog.dismiss();
					}
				}
			});
		}
	}

	@Override
	public void shareSinaWeibo(ShareUtils shareUtils) {

		// Every share method needs info from a finished load; before that it just shows a toast.
		if(info==null){
			WindowUtil.showToast(this, "商品详情不能为空");
		}else {
			SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
			shareParams.setTitle(info.getGood_name());
			// A positive agent goods id shares the agent product link ending in "/3"; otherwise
			// the description link built from goodsId is used.
			if(agentGoodId>0){
				shareParams.setText(info.getGood_name()+"http://www.shop-demo.example/good/"+agentGoodId+"/3");
			}else{
				shareParams.setText(getResources().getString(R.string.text_product_share)+"http://www.shop-demo.example/gooddes/"+goodsId);
			}
			// Weibo gets a text-only share, so the link is appended to the text instead of being
			// set as a URL field.
			shareParams.setShareType(Platform.SHARE_TEXT);

			// The dialogs here report the outcome to the user; only completion also records an
			// analytics event.
			shareUtils.shareSinaWeibo(shareParams, new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int i, Throwable throwable) {
					WindowUtil.showSuccessDialog(ProductInfoActivity.this, "分享失败!");
				}

				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
					WindowUtil.showSuccessDialog(ProductInfoActivity.this, "分享完成!");
					// The event payload is the account, the Weibo platform tag, the product name
					// and the agent link, all concatenated.
					WindowUtil.tcOnEvent(ProductInfoActivity.this, Common.SHARE_SUCCESS, userAccount + Common.SHARE_SINA_WEIBO + info.getGood_name()+"http://www.shop-demo.example/good/"+agentGoodId+"/3");
				}

				@Override
				public void onCancel(Platform platform, int i) {
					WindowUtil.showSuccessDialog(ProductInfoActivity.this, "分享取消!");
				}
			});
		}
	}

	@Override
	public void shareQQ(ShareUtils shareUtils) {
		if(info==null){
			WindowUtil.showToast(this, "商品详情不能为空");
		}else {
			QQ.ShareParams shareParams = new QQ.ShareParams();
			shareParams.setTitle(info.getGood_name());
			// QQ shares a web page: title, site name, fixed share text, a link and the share
			// image.
			shareParams.setSite(getResources().getString(R.string.app_name));

			shareParams.setText(getResources().getString(R.string.text_product_share));
			// Agent links for QQ and QZone end in "/2"; without a positive agent goods id the
			// description page link is used.
			if(agentGoodId>0){
				shareParams.setTitleUrl("http://www.shop-demo.example/good/"+agentGoodId+"/2");
			}else{
				shareParams.setTitleUrl("http://www.shop-demo.example/gooddes/"+goodsId);
			}
			// sharePath holds the first product picture once a load succeeds, or the entity-based
			// URL before that.
			shareParams.setImageUrl(sharePath);
			shareParams.setShareType(Platform.SHARE_WEBPAGE);
			shareUtils.shareQQChat(shareParams, new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int i, Throwable throwable) {

				}

				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
					// Only a completed QQ share records an event; errors and cancels are silent
					// for this platform.
					WindowUtil.tcOnEvent(ProductInfoActivity.this, Common.SHARE_SUCCESS, userAccount + Common.SHARE_QQ + "http://www.shop-demo.example/good/"+agentGoodId+"/2");
				}

				@Override
				public void onCancel(Platform platform, int i) {

				}
			});
		}
	}

	@Override
	public void shareQZone(ShareUtils shareUtils) {
		if(info==null){
			WindowUtil.showToast(this, "商品详情不能为空");
		}else {
			QZone.ShareParams shareParams = new QZone.ShareParams();
			shareParams.setTitle(info.getGood_name());
			shareParams.setSite(getResources().getString(R.string.app_name));
			shareParams.setText(getResources().getString(R.string.text_product_share));
			// Same link choice as shareQQ, ending in "/2" for agent goods.
			if(agentGoodId>0){
				shareParams.setTitleUrl("http://www.shop-demo.example/good/"+agentGoodId+"/2");
			}else{
				shareParams.setTitleUrl("http://www.shop-demo.example/gooddes/"+goodsId);
			}
			shareParams.setImageUrl(sharePath);
			shareParams.setShareType(Platform.SHARE_WEBPAGE);
			shareUtils.shareQzone(shareParams, new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int i, Throwable throwable) {

				}

				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
					WindowUtil.tcOnEvent(ProductInfoActivity.this, Common.SHARE_SUCCESS, userAccount + Common.SHARE_QQ_ZONE + "http://www.shop-demo.example/good/"+agentGoodId+"/2");
				}

				@Override
				public void onCancel(Platform platform, int i) {

				}
			});
		}

	}

	@Override
	public void shareWxChat(ShareUtils shareUtils) {
		if(info==null){
			WindowUtil.showToast(this, "商品详情不能为空");
		}else {
			Wechat.ShareParams shareParams = new Wechat.ShareParams();
			shareParams.setTitle(info.getGood_name());
			shareParams.setSite(getResources().getString(R.string.app_name));
			shareParams.setText(getResources().getString(R.string.text_product_share));

			shareParams.setImageUrl(sharePath);
			// WeChat chat and Moments use agent links ending in "/1", or the description page link
			// otherwise.
			if(agentGoodId>0){
				shareParams.setUrl("http://www.shop-demo.example/good/"+agentGoodId+"/1");
			}else{
				shareParams.setUrl("http://www.shop-demo.example/gooddes/"+goodsId);
			}

			// These three calls each set the share type in turn, ending with the web-page type.
			shareParams.setShareType(Platform.SHARE_TEXT);
			shareParams.setShareType(Platform.SHARE_IMAGE);
			shareParams.setShareType(Platform.SHARE_WEBPAGE);
			shareUtils.shareWxChat(shareParams, new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int i, Throwable throwable) {

				}

				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
					// The event string joins the account, the WeChat tag and the agent link ending
					// in "/1".
					WindowUtil.tcOnEvent(ProductInfoActivity.this, Common.SHARE_SUCCESS, userAccount + Common.SHARE_WECHAT+ "http://www.shop-demo.example/good/"+agentGoodId+"/1");
				}

				@Override
				public void onCancel(Platform platform, int i) {

				}
			});
		}
	}

	@Override
	public void shareWxMoments(ShareUtils shareUtils) {

		if(info==null){
			WindowUtil.showToast(this, "商品详情不能为空");
		}else {
			WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
			shareParams.setTitle(info.getGood_name());
			shareParams.setSite(getResources().getString(R.string.app_name));
			shareParams.setText(getResources().getString(R.string.text_product_share));
			shareParams.setImageUrl(sharePath);
			// Same link rules as shareWxChat, so both WeChat targets open the same page.
			if(agentGoodId>0){
				shareParams.setUrl("http://www.shop-demo.example/good/"+agentGoodId+"/1");
			}else{
				shareParams.setUrl("http://www.shop-demo.example/gooddes/"+goodsId);
			}

			shareParams.setShareType(Platform.SHARE_TEXT);
			shareParams.setShareType(Platform.SHARE_IMAGE);
			shareParams.setShareType(Platform.SHARE_WEBPAGE);
			shareUtils.shareWXMoments(shareParams, new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int i, Throwable throwable) {
				}

				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
					// Recorded only on completion; the Moments platform tag separates these events
					// from WeChat chat shares.
					WindowUtil.tcOnEvent(ProductInfoActivity.this, Common.SHARE_SUCCESS, userAccount + Common.SHARE_WECHAT_MOMENT+ "http://www.shop-demo.example/good/"+agentGoodId+"/1");
				}

				@Override
				public void onCancel(Platform platform, int i) {
				}
			});
		}
	}
}

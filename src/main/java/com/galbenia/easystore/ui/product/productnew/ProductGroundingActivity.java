/*
 * Shows one product's image, name, seller count, sales, purchase price and sale price, and lets
 * the user change the sale price or put the product on sale. The intent action picks the mode:
 * "ProductManage" reads an AgentProductInfo and sends price and status changes to the server
 * straight away. "AddProduct" reads a GoodsEntity, keeps an edited price on it and posts the
 * entity as a new agent product. Any other action hides the action button and fills in no data.
 * The action field set in getAction is read again by initListener, process, onClick and the
 * request callbacks, and a successful status or add request closes the screen with result code 200
 * and a "grounding" extra.
 */
package com.galbenia.easystore.ui.product.productnew;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gitonway.lee.niftymodaldialogeffects.lib.EditNiftyDialogBuilder;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.common.Common;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.ApplyProductEntity;
import com.galbenia.easystore.json.service.chen.GoodsEntity;
import com.galbenia.easystore.json.service.product.AgentProductInfo;
import com.galbenia.easystore.json.service.product.ProductInfo;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.ui.product.ProductInfoActivity;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.ButtonUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.WindowUtil;

/**
 *新品精选--商品上架
 */
public class ProductGroundingActivity extends BaseActivity implements OnClickListener {

	/**
	 * Tapping this row opens the product detail screen with whichever entity the current mode
	 * loaded.
	 */
	@ViewInject(R.id.rl_product_info)
	private RelativeLayout productInfoRl;
	@ViewInject(R.id.img_product_img)
	private ImageView productImgIv;
	@ViewInject(R.id.tv_product_name)
	private TextView productNameTv;
	@ViewInject(R.id.tv_product_onsale_sum)
	private TextView productOnsaleSumTv;
	@ViewInject(R.id.tv_product_sales_volume)
	private TextView salesVolumeTv;
	@ViewInject(R.id.tv_purchase_price)
	private TextView purchasePriceTv;
	@ViewInject(R.id.tv_marketing_price)
	private TextView marketingPriceTv;
	@ViewInject(R.id.iv_marketing_price_update)
	private ImageView marketingPriceUpdateIv;
	@ViewInject(R.id.btn_grounding_now)
	private Button groundingNowBtn;

	/**
	 * Intent action that selects the mode; null when the starting intent carries none, which falls
	 * into the detail-only branch everywhere.
	 */
	private String action;
	/**
	 * Set only in "ProductManage" mode; it is the entity whose price and status the server
	 * requests change.
	 */
	private AgentProductInfo mAgentProductInfo;
	/**
	 * Set only in "AddProduct" mode; process writes an edited sale price into it, and
	 * setAgentGoods submits it.
	 */
	private GoodsEntity mGoodsEntity;
	/**
	 * Taken from the "IsHot" extra; only 1 or 2 lets the button submit anything.
	 */
	private int isHot;
	@ViewInject(R.id.splashC)
	private ImageView splashIv;
	private boolean isSuccess;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_grounding);
	}

	@Override
	protected void initView() {
		// Fills every @ViewInject field, so it must run before getAction touches groundingNowBtn
		// or the text views.
		ViewUtils.inject(this);

		initTitleBar("商品管理");
		// Sets action and the entity fields; initListener depends on action already being set when
		// it decides whether the button gets a listener.
		getAction();
	}

	/**
	 * 获取启动此Activity的ACTION
	 */
	private void getAction() {
		Intent intent = getIntent();
		action = intent.getAction();
		
		if ("ProductManage".equals(action)) {
			String actionChangePrice = intent.getStringExtra("ActionChangePrice");
			// With the change-price flag the button is hidden, so only the price pencil stays
			// usable on this screen.
			if("ActionChangePrice".equals(actionChangePrice)){
				groundingNowBtn.setVisibility(View.GONE);  // 改价
			}else{
				groundingNowBtn.setVisibility(View.VISIBLE);  // 上下架
			}
			// A missing extra gives null here, and initAgentProductDatas then leaves every view
			// untouched.
			mAgentProductInfo = (AgentProductInfo) intent.getSerializableExtra("AgentProductInfo");//数据
			initAgentProductDatas(mAgentProductInfo);
		}else if ("AddProduct".equals(action)){
			groundingNowBtn.setVisibility(View.VISIBLE);  // 立即添加
			// Defaults to -1 when the extra is absent, which the button handler treats as "do
			// nothing".
			isHot = intent.getIntExtra("IsHot", -1);// 添加新品精选
			String FromProductCategoryAdapter = intent.getStringExtra("ProductCategoryAdapter");
			if(!TextUtils.isEmpty(FromProductCategoryAdapter)){
				// The caption changes only when the "ProductCategoryAdapter" extra is non-empty;
				// otherwise the layout's own text stays.
				groundingNowBtn.setText("立即添加");
			}
			mGoodsEntity = (GoodsEntity) intent.getSerializableExtra("GoodsEntity");//数据
			initAddProductData(mGoodsEntity);
		}else{// 详情页
			groundingNowBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化数据信息(AgentProductInfo 中的商品信息)
	 * @param mAgentProductInfo
	 */
	private void initAgentProductDatas(AgentProductInfo mAgentProductInfo){
		if(mAgentProductInfo != null){
			String img_url = null;
			if(!TextUtils.isEmpty(mAgentProductInfo.getImg_url())){
				// The stored value can list several images separated by commas; only the first is
				// shown, e.g. "/a.jpg,/b.jpg" shows "/a.jpg".
				String[] split = mAgentProductInfo.getImg_url().split(",");
				if(split != null && split.length > 0){
					img_url = split[0];
				}
			}
			if (!TextUtils.isEmpty(img_url)) {
				// The stored path is relative, so it is appended to the image host before loading.
				BitmapUtil.getInstance(this).displayImage(productImgIv, "http://img.shop.example"+img_url);
			}
			if(!TextUtils.isEmpty(mAgentProductInfo.getGood_name())){
				productNameTv.setText(mAgentProductInfo.getGood_name());
			}else{
				productNameTv.setText("");
			}
			if(!TextUtils.isEmpty(mAgentProductInfo.getNumber()+"")){
				productOnsaleSumTv.setText(NumberUtil.format2DecimalsByTenThousand(mAgentProductInfo.getNumber())+ "" +"人在卖");
			}else{
				productOnsaleSumTv.setText("");
			}
			if(!TextUtils.isEmpty(mAgentProductInfo.getSaleCount()+"")){
				//销量过万时
				salesVolumeTv.setText("销量:"+NumberUtil.format2DecimalsByTenThousand(mAgentProductInfo.getSaleCount()+""));
			}else{
				salesVolumeTv.setText("");
			}
			if(!TextUtils.isEmpty(mAgentProductInfo.getPurchasePrice())){
				// The "¥" prefix is not decoration only: process splits this label on "¥" to read
				// the purchase price back.
				purchasePriceTv.setText("¥"+NumberUtil.format2Double(mAgentProductInfo.getPurchasePrice()));
			}else{
				purchasePriceTv.setText("");
			}
			if(!TextUtils.isEmpty(mAgentProductInfo.getSalePrice())){
				// The sale label has no currency prefix, unlike the purchase label.
				marketingPriceTv.setText(NumberUtil.format2Double(mAgentProductInfo.getSalePrice()));
			}else{
				marketingPriceTv.setText("");
			}
		}
	}
	
	
    private void initAddProductData(GoodsEntity mGoodsEntity){
    	if(mGoodsEntity != null){
    		if (!TextUtils.isEmpty(mGoodsEntity.getImg_url())) {
    			// Unlike the agent entity, this image value is used whole, without splitting at
    			// commas.
    			BitmapUtil.getInstance(this).displayImage(productImgIv, "http://img.shop.example"+mGoodsEntity.getImg_url());
    		}
			if(!TextUtils.isEmpty(mGoodsEntity.getName())){
				productNameTv.setText(mGoodsEntity.getName());
			}else{
				productNameTv.setText("");
			}
			if(!TextUtils.isEmpty(mGoodsEntity.getNumber()+"")){
				productOnsaleSumTv.setText(NumberUtil.format2DecimalsByTenThousand(mGoodsEntity.getNumber())+ "" +"人在卖");
			}else{
				productOnsaleSumTv.setText("");
			}
			if(!TextUtils.isEmpty(mGoodsEntity.getSaleCount()+"")){
				//销量过万时
				salesVolumeTv.setText("销量:"+NumberUtil.format2DecimalsByTenThousand(mGoodsEntity.getSaleCount()+""));
			}else{
				salesVolumeTv.setText("");
			}
			if(!TextUtils.isEmpty(mGoodsEntity.getPurchasePrice())){
				// Same "¥" prefix as the agent path, so the purchase-price check in process works
				// in both modes.
				purchasePriceTv.setText("¥"+NumberUtil.format2Double(mGoodsEntity.getPurchasePrice()));
			}else{
				purchasePriceTv.setText("");
			}
			if(!TextUtils.isEmpty(mGoodsEntity.getSalePrice())){
				marketingPriceTv.setText(NumberUtil.format2Double(mGoodsEntity.getSalePrice()));
			}else{
				marketingPriceTv.setText("");
			}
    	}
    }
	
	@Override
	protected void initListener() {
		marketingPriceUpdateIv.setOnClickListener(this);
		// In other modes the button is already hidden and gets no listener.
		if("ProductManage".equals(action) || "AddProduct".equals(action)){
			groundingNowBtn.setOnClickListener(this);
		}
		
		productInfoRl.setOnClickListener(this);
		
		// Run from here, so the first-run overlay is set up after the other listeners are
		// attached.
		initSplash();
	}
	
	 /**
     * 第一次运行时显示引导页
     */
    private void initSplash(){
    	// 利用SharedPreferences来储存记录你是不是第一次运行你的程序
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// 取得相应的值，如果没有该值，说明还未写入，用false作为默认值
		boolean isFirstRun = prefs.getBoolean("first_timeC", false);
		// A missing key reads as false, so the overlay shows until the user has tapped it once.
		if (!isFirstRun) {
			splashIv.setVisibility(View.VISIBLE);
			splashIv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (ButtonUtil.isFastClick()) {
						return;
					}
					// The overlay is hidden and the flag written in the same tap, so later
					// openings of this screen skip it.
					splashIv.setVisibility(View.GONE);
					// 存入数据
					Editor pEditor = prefs.edit();
					pEditor.putBoolean("first_timeC", true);
					// commit writes the preference synchronously, before the tap handler returns.
					pEditor.commit();
				}
				
			});
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_product_info:// 详情
			if (ButtonUtil.isFastClick()) {
				return;
			}
			Intent intent = new Intent(this, ProductInfoActivity.class);
			// The agent entity is checked first; only one of the two is set in each mode, and with
			// neither set no screen is started.
			if(mAgentProductInfo != null){
				intent.putExtra("id", mAgentProductInfo.getGoods_id()+"");
				intent.putExtra("brand_id", mAgentProductInfo.getBrand_id());
				intent.putExtra("type", mAgentProductInfo.getType());
                intent.putExtra("agentGoodId",mAgentProductInfo.getAgentGoodsID());
				// The detail screen gets a ProductInfo that carries only the name and the image
				// value.
				ProductInfo mProductInfo = new ProductInfo();
				mProductInfo.setGood_name(mAgentProductInfo.getGood_name());
				mProductInfo.setImg_url(mAgentProductInfo.getImg_url());
				intent.putExtra("entity", mProductInfo);
				startActivity(intent);
			}else{
				if(mGoodsEntity != null){
					intent.putExtra("id", mGoodsEntity.getGoods_id()+"");
					intent.putExtra("brand_id", mGoodsEntity.getBrand_id());
					intent.putExtra("type", mGoodsEntity.getType());
					intent.putExtra("agentGoodId",mGoodsEntity.getAgentGoodsID());
					ProductInfo mProductInfo = new ProductInfo();
					mProductInfo.setGood_name(mGoodsEntity.getName());
					mProductInfo.setImg_url(mGoodsEntity.getImg_url());
					intent.putExtra("entity", mProductInfo);
					startActivity(intent);
				}
			}
			break;
		case R.id.iv_marketing_price_update: //销售价确定
			if (ButtonUtil.isFastClick()) {
				return;
			}
			showEditDialog();
			break;

		case R.id.btn_grounding_now://上下架按钮
            if (ButtonUtil.isFastClick()){
				return;
            }
            if ("ProductManage".equals(action)){//ProductManage商品管理  只有上下架
                // Status is always sent as 1 from this button.
                getUpdateGoodStatus(mAgentProductInfo,1);
            }else if("AddProduct".equals(action)){//AddProduct 新品精选
                // Any other isHot, including the -1 default, sends no request.
                if(isHot == 1 || isHot ==2){
                    setAgentGoods(mGoodsEntity,isHot);
                }
            }else{
                groundingNowBtn.setVisibility(View.GONE);
            }
            if(isSuccess){ //成功时跳转
                Intent intent2 = new Intent();
                intent2.putExtra("grounding", "grounding");//刷新商品管理列表
                setResult(200,intent2);
                finish();
			}

			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置价格弹框
	 */
	private void showEditDialog(){
		//背景变暗
		WindowUtil.changeActivityAlpha(this, 0.3f);
		
		final EditNiftyDialogBuilder dialogBuilder = EditNiftyDialogBuilder.getInstance(this);
		// The input field belongs to the dialog's own layout, so it is looked up through the
		// builder rather than the activity.
		final EditText mEditText = (EditText)dialogBuilder.findViewById(R.id.dialog_et);
		dialogBuilder.withTitle("修改价格")
				.isCancelableOnTouchOutside(true)
				.withDuration(Common.DIALOG_TIME)
				.withEffect(Effectstype.Flipv)
				.withButton1Text("确定")
				.withButton2Text("取消")
				.setButton1Click(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ButtonUtil.isFastClick()) {
							return;
						}
						//校验并提交输入的价格
						String marketingPrice = mEditText.getText().toString();
						if (!TextUtils.isEmpty(marketingPrice)) {
							// A lone "." is rejected here before it reaches the number formatter.
							if(".".equals(marketingPrice)){
								// 输入的"."
								WindowUtil.showToast(ProductGroundingActivity.this, "不支持格式,请重新输入");
								return;
							}else{
								// A null or empty result from format2Double means the input could
								// not be read as a price.
								String newMarketPrice = NumberUtil.format2Double(marketingPrice);
								if (newMarketPrice != null && newMarketPrice.length() > 0) {
									//价格过长
									if(newMarketPrice.length() > 9){
										WindowUtil.showToast(ProductGroundingActivity.this, "价格过高,请重新输入");
									}else{
										// The dialog closes even when process then refuses the
										// price with a toast, so the user must reopen it to try
										// again.
										process(newMarketPrice);
										mEditText.setText("");
										dialogBuilder.dismiss();
									}
								} else {
									WindowUtil.showToast(ProductGroundingActivity.this, "不支持的价格,请重新输入");
								}
							}
						} else {
							WindowUtil.showToast(ProductGroundingActivity.this, "销售价格不能为空");
						}
					}
				})
				.setButton2Click(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditText.setText("");
						dialogBuilder.dismiss();
					}
				})
				.show();
		// Restores full opacity on every kind of dismissal, which undoes the 0.3 dimming applied
		// when the dialog opened.
		dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {	
			@Override
			public void onDismiss(DialogInterface dialog) {
				WindowUtil.changeActivityAlpha(ProductGroundingActivity.this, 1.0f);
			}
		});
	}
	
	/**  改价时，销售价不能低于进货价
	 * 设置销售价格的处理
	 * @param marketingPrice
	 */
	private void process(String marketingPrice) {
		if(!TextUtils.isEmpty(marketingPrice)){
			try{
				// For a label "¥12.50", split gives ["", "12.50"], so split[1] is the purchase
				// price. An empty label has no element after the sign, so the lookup throws.
				String[] split = purchasePriceTv.getText().toString().split("¥");  //split[1] 进货价！	
				// Example: a sale price of 10 against a purchase price of 12.50 is refused; 12.50
				// or more passes.
				if(Double.parseDouble(marketingPrice) < Double.parseDouble(split[1])){
					WindowUtil.showToast(this, "销售价不能低于进货价!");
					return;
				}
			} catch(Exception e){
				e.printStackTrace();
				WindowUtil.showToast(this, "价格格式错误!");
				return;
			}
			// The label is updated before the server answers; in ProductManage mode the entity
			// itself only changes once the request succeeds, and a failure puts the label back.
			marketingPriceTv.setText(NumberUtil.format2Double(marketingPrice));
			
			if("ProductManage".equals(action)){
				if(mAgentProductInfo != null){
					// The server call carries the unformatted input, while the label shows the
					// formatted value.
					getUpdateGoodSalePrice(mAgentProductInfo.getAgentGoodsID(), marketingPrice);
				}
			}else if("AddProduct".equals(action)){
				if(mGoodsEntity != null){
					// Held locally only; setAgentGoods sends this value when the add button is
					// pressed.
					mGoodsEntity.setSalePrice(marketingPrice+ "");
				}
			}
		}else{
			WindowUtil.showToast(this, "请输入价格!");
		}
	}
	
	/**
	 * 改销售价
	 * @param AgentGoodsID
	 * @param SalePrice
	 */
	private void getUpdateGoodSalePrice(String AgentGoodsID, final String SalePrice) {
		// Sent as a GET with the id and new price in the query string.
		String url = "GetUpdateGoodSalePrice?AgentGoodsID="+AgentGoodsID+"&SalePrice="+SalePrice;
		HttpUtil.get(url, new JsonRequestCallBack(this, true) {
			@Override
			protected void success(String jsonText,
					ResponseInfo<String> responseInfo, String sourceText) {
			}

			@Override
			protected void success(boolean isSuccess, String jsonText,
					ResponseInfo<String> responseInfo, String sourceText) {
				super.success(isSuccess, jsonText, responseInfo, sourceText);
				if(isSuccess){
					if("ProductManage".equals(action)){
						if(mAgentProductInfo != null){
							// After this, a later refusal or failure restores the label to this
							// newly saved price.
							mAgentProductInfo.setSalePrice(SalePrice);
						}
					}else if("AddProduct".equals(action)){
						if(mGoodsEntity != null){
							mGoodsEntity.setSalePrice(SalePrice);
						}
					}
					// The result carries no data and the screen stays open, so the caller sees
					// code 200 only after the user leaves.
					setResult(200);
				}else if(mAgentProductInfo != null){
					// Refused: the label goes back to the price that is saved.
					marketingPriceTv.setText(NumberUtil.format2Double(mAgentProductInfo.getSalePrice()));
				}
			}

			@Override
			protected void failure(HttpException error, String message) {
				// A network failure also puts the label back to the saved price, after telling the
				// user to retry.
				WindowUtil.showToast(ProductGroundingActivity.this, "修改失败，请稍后重试");
				if(mAgentProductInfo != null){
					marketingPriceTv.setText(NumberUtil.format2Double(mAgentProductInfo.getSalePrice()));
				}
			}

			@Override
			protected void cancel() {	
			}
		});
	}
	
	/**
	 * 商品上下架 
	 * @param mAgentProductInfo
	 * @param Status 代理商品状态
	 */
	private void getUpdateGoodStatus(AgentProductInfo mAgentProductInfo,int Status){
		if(mAgentProductInfo != null){
			// The agent goods id and the status are both sent in the query string.
			String url = "GetUpdateGoodStatus?AgentGoodsID="+mAgentProductInfo.getAgentGoodsID()+"&Status="+Status;//AgentGoodsID 	商品id
			HttpUtil.get(url, new JsonRequestCallBack(this, true) {
				@Override
				protected void success(String jsonText,
						ResponseInfo<String> responseInfo, String sourceText) {
				}
				@Override
				protected void success(boolean isSuccess, String jsonText,
						ResponseInfo<String> responseInfo, String sourceText) {
					super.success(isSuccess, jsonText, responseInfo, sourceText);
					if(isSuccess){
						// On success the caller gets code 200 with the "grounding" extra, which
						// asks it to refresh its list, and this screen closes.
						if("ProductManage".equals(action)){
							Intent intent = new Intent();  //返回发出intent的Activity
							intent.putExtra("grounding", "grounding");
							setResult(200, intent);
							finish();
						}
					}
				}

				@Override
				protected void failure(HttpException error, String message) {
				}
				@Override
				protected void cancel() {	
				}
			});
		}
	}

	/**
	 * 提交新品精选的添加请求
	 * @param entity
	 * @param isHot
	 */
	private void setAgentGoods(GoodsEntity entity,int isHot){
		if(entity != null){
			RequestParams params = new RequestParams();
			ApplyProductEntity mApplyProductEntity = new ApplyProductEntity();
			// The current user's id is read from the stored login data and sent with the product.
			mApplyProductEntity.setSiteUnionUserID(JsonUtil.getUser(this).getSiteUnionUserID());
			mApplyProductEntity.setBrandStatus(entity.getStatus());
			mApplyProductEntity.setGoods_id(entity.getGoods_id()+"");
			mApplyProductEntity.setIsHot(isHot);
			mApplyProductEntity.setManufacturerBrandID(entity.getManufacturerBrandID());
			mApplyProductEntity.setMarketPrice(entity.getMarket_price());
			mApplyProductEntity.setPurchasePrice(entity.getPurchasePrice());
			// Carries any price the user set through the dialog, since process wrote it into the
			// entity first.
			mApplyProductEntity.setSalePrice(entity.getSalePrice());
			mApplyProductEntity.setType(entity.getType()+"");
			mApplyProductEntity.setBrandLevelID(entity.getBrandLevelID()+"");
			//params
			String str = JSON.toJSONString(mApplyProductEntity);
			// The whole request is one body field named "params" holding the entity as JSON text.
			params.addBodyParameter("params", str);
			//request
			String url = "SetAgentGoods";
			HttpUtil.post(url, params, new JsonRequestCallBack(this) {
				@Override
				protected void success(String jsonText,
										ResponseInfo<String> responseInfo, String sourceText) {}

				@Override
				protected void success(boolean isSuccess, String jsonText,
									   ResponseInfo<String> responseInfo, String sourceText) {
					super.success(isSuccess, jsonText, responseInfo, sourceText);
					// Success returns the same code 200 and "grounding" extra as the status
					// change, then closes the screen.
					if(isSuccess){
						Intent intent = new Intent();  //返回发出intent的Activity
						intent.putExtra("grounding", "grounding");
						setResult(200, intent);
						finish();

					}
				}
				@Override
				protected void failure(HttpException error, String message) {}
				@Override
				protected void cancel() {}
			});
		}
	}

}

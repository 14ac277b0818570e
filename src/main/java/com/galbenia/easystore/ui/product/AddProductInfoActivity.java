/*
 * Shows one product passed in under the "entity" extra, lets the user change its sale price when
 * the product allows it, and submits the agent's listing request. initView reads the product and
 * the logged-in user's site-union id, fills in the image, name, date and both prices, and seeds
 * salePrice. If the price row can be edited, tapping it opens EditActivity with request code 10,
 * and the "data" string it returns replaces salePrice. add() packs these values into an
 * ApplyProductEntity and posts it as JSON to SetAgentGoods; on success it sends the product on to
 * AddProductSuccessActivity.
 */
package com.galbenia.easystore.ui.product;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnAddProductAble;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.ApplyProductEntity;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.WindowUtil;

/**
 * 添加商品信息界面（价格修改）
 * 
 */
public class AddProductInfoActivity extends BaseActivity {

	/**
	 * 商品图片
	 */
	@ViewInject(R.id.iv_image)
	private ImageView mImgView;
	/**
	 * 商品名称
	 */
	@ViewInject(R.id.tv_name)
	private TextView mTextName;
	/**
	 * 上架日期
	 */
	@ViewInject(R.id.tv_date)
	private TextView mTextDate;
	/**
	 * 修改价格
	 */
	@ViewInject(R.id.layout_price)
	private RelativeLayout mLayoutChangePrice;
	/**
	 * 进货价
	 */
	@ViewInject(R.id.tv_price)
	private TextView mTextPrice;
	/**
	 * 销售价
	 */
	@ViewInject(R.id.tv_sale_price)
	private TextView mTextSalePrice;
	/**
	 * 修改价格箭头
	 */
	@ViewInject(R.id.iv_indication)
	private ImageView mImgIndication;
	/**
	 * 下一步
	 */
	@ViewInject(R.id.btn_action)
	private Button mbtnAction;

	/**
	 * Product being listed; its getters feed both the display and the request, and the server's
	 * reply can fill in its agent goods id.
	 */
	private OnAddProductAble product;
	/**
	 * Sale price as a string: it starts as the product's own price, is replaced by whatever
	 * EditActivity returns, and is sent in the request.
	 */
	private String salePrice;
	/**
	 * Site-union user id of the logged-in user, sent as the agent id in the request.
	 */
	private String agentId;

	/**
	 * @userInterface activity_product_add_info.xml
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_add_info);
		initTitleBar("添加商品");
	}

	@Override
	protected void initView() {
		ViewUtils.inject(AddProductInfoActivity.this);

		product = (OnAddProductAble) getIntent()
				.getSerializableExtra("entity");
		agentId = JsonUtil.getUser(AddProductInfoActivity.this)
				.getSiteUnionUserID();

		if (product != null) {
			BitmapUtil.getInstance(AddProductInfoActivity.this).displayImage(
					mImgView, "http://img.store.example" + product.getImg_url());
			mTextName.setText(product.getGood_name());
			mTextDate.setText("上架日期：" + product.getDistributeDate());
			mTextPrice.setText("￥" + product.getPurchasePrice());
			mTextSalePrice.setText("￥" + product.getSalePrice());
			salePrice = product.getSalePrice();

		}
	}

	@Override
	protected void initListener() {
		mbtnAction.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				add();
			}
		});

		Log.i("hq", product.getIsChangePrice() + "======>");
		// A value of 2 makes the price row clickable; any other value greys out the sale price and
		// hides the arrow, and the row gets no listener.
		if (product.getIsChangePrice() == 2) {
			// 可修改
			mLayoutChangePrice.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AddProductInfoActivity.this,
							EditActivity.class);
					intent.putExtra("title", "修改价格");
					intent.putExtra("hint", "请输入价格");
					// EditActivity gets the current sale price to show, plus the purchase and
					// market prices under "p" and "market".
					intent.putExtra("show", salePrice);
					intent.putExtra("type", 2);
					intent.putExtra("p", product.getPurchasePrice());
					intent.putExtra("market", product.getMarketPrice());
					startActivityForResult(intent, 10);
				}
			});
		} else {
			// 不可修改
			mTextSalePrice.setTextColor(getResources().getColor(
					R.color.grey_text));
			mImgIndication.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only an OK result changes the price; the request code is not checked, and a cancel keeps
		// the previous salePrice.
		if (arg1 == RESULT_OK) {
			salePrice = arg2.getStringExtra("data");
			mTextSalePrice.setText("￥" + salePrice);
		}
	}

	/**
	 * 添加
	 */
	private void add() {
		// The progress dialog is dismissed only in the callback's cancel().
		final ProgressDialog dialog = WindowUtil.showProgressDialog(this,
				"申请中...");
		// Besides the product fields, the request carries a fixed "1" and the "hot" extra, which
		// defaults to 2 here.
		ApplyProductEntity applyProduct = new ApplyProductEntity(agentId,
				product.getGoods_id(), product.getBrandLevelID(),
				product.getMarketPrice(), product.getPurchasePrice(),
				salePrice, "1", product.getManufacturerBrandID(),
				product.getStatus(), getIntent().getIntExtra("hot", 2));
		Log.i("hq", JSON.toJSONString(applyProduct));

		RequestParams params = new RequestParams();
		// The whole entity goes as one JSON string in the body field "params".
		params.addBodyParameter("params", JSON.toJSONString(applyProduct));

		HttpUtil.post("SetAgentGoods", params, new JsonRequestCallBack(this) {

			@Override
			protected void success(String jsonText, ResponseInfo<String> arg0,
					String sourceText) {

			}

			@Override
			protected void success(boolean isSuccess, String jsonText,
					ResponseInfo<String> arg0, String sourceText) {
				super.success(isSuccess, jsonText, arg0, sourceText);
				if (isSuccess) {
					Intent intent = new Intent(AddProductInfoActivity.this,
							AddProductSuccessActivity.class);
					// A non-empty reply is stored as the product's agent goods id before the
					// product is passed on; the success screen builds its share links from that
					// id.
					if (!TextUtils.isEmpty(jsonText)) {
						product.setAgentGoodsID(jsonText);
					}
					intent.putExtra("entity", product);
					// Here "hot" is forwarded with a default of -1; the success screen takes -1 to
					// mean going back to the product list.
					intent.putExtra("hot", getIntent().getIntExtra("hot", -1));
					startActivity(intent);
				}
			}

			@Override
			protected void failure(HttpException arg0, String arg1) {

			}

			@Override
			protected void cancel() {
				// Guarded so that a dialog that was never shown, or is already closed, is left
				// alone.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	private class HandleInput implements EditActivity.IEditOKHandler {

		@Override
		public boolean handleInputContent(String content) {
			boolean result = false;
			try {
				float sp = Float.parseFloat(content);
				if (sp > Float.parseFloat(product.getMarketPrice())) {
					WindowUtil.showToast(AddProductInfoActivity.this,
							"销售价不能高于吊牌价");
				} else if (sp < Float.parseFloat(product.getPurchasePrice())) {
					WindowUtil.showToast(AddProductInfoActivity.this,
							"销售价不能低于进货价");
				} else {
					result = true;
				}
			} catch (Exception exception) {
			}

			return result;
		}

	}

}

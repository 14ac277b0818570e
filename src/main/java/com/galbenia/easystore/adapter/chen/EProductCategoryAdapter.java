/*
 * Shows goods rows with prices, profit, sales and seller counts, plus an action button whose look
 * and click behaviour follow the item's review status and rack status. A click opens the brand
 * introduction screen, opens the listing screen for result code 100, or posts the listing straight
 * to the server through setAgentGoods. After a successful post, the RefleshUIListener is told to
 * refresh. The hot flag given at construction goes both to the listing screen and into the
 * request. Rows read their entity from this adapter's own list by position, not from the entity
 * argument.
 */
package com.galbenia.easystore.adapter.chen;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.RefleshUIListener;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.ApplyProductEntity;
import com.galbenia.easystore.json.service.chen.GoodsEntity;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.product.productnew.BrandIntroduceActivity;
import com.galbenia.easystore.ui.product.productnew.ProductGroundingActivity;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.ViewHolder;
import com.galbenia.easystore.utils.WindowUtil;

import java.util.ArrayList;

public class EProductCategoryAdapter extends EasyStoreBaseAdapter<GoodsEntity> {
	private int layoutId;
	/**
	 * Optional; when set, screens start from the fragment so activity results come back to it
	 * instead of to the activity.
	 */
	private Fragment fragment;
	private Activity context;
	/**
	 * Called after a successful listing request; it must be non-null by then.
	 */
	private RefleshUIListener listener;
	private int isHot;// 1是火货，2不是
	/**
	 * Holds the same list reference that is also passed to the base adapter, and is the list every
	 * row and click reads from.
	 */
	private ArrayList<GoodsEntity> sourceList;

	public ArrayList<GoodsEntity> getSourceList() {
		return sourceList;
	}

	public EProductCategoryAdapter(int isHot, Activity context, Fragment fragment, int layoutId,
			ArrayList<GoodsEntity> sourceList, RefleshUIListener listener) {
		super(context, layoutId, sourceList);
		this.context = context;
		this.layoutId = layoutId;
		this.fragment = fragment;
		this.listener = listener;
		this.isHot = isHot;
		this.sourceList = sourceList;
	}

	@Override
	protected void loadData(GoodsEntity t, final int position, View convertView, ViewGroup parent) {
		ViewHolder.getView(convertView, layoutId);

		ImageView productImgIv = ViewHolder.getView(convertView, R.id.adapterview_iv_product_img);
		TextView productNameTv = ViewHolder.getView(convertView, R.id.adapterview_tv_product_name);
		TextView marketingPriceTv = ViewHolder.getView(convertView, R.id.adapterview_tv_marketing_price);
		TextView profitTv = ViewHolder.getView(convertView, R.id.adapterview_tv_profit);
		TextView purchasePriceTv = ViewHolder.getView(convertView, R.id.adapterview_tv_purchase_price);
		TextView sellerSumTv = ViewHolder.getView(convertView, R.id.adapterview_tv_seller_sum);
		TextView saleSumTv = ViewHolder.getView(convertView, R.id.adapterview_tv_sale_sum);
		ImageView optIv = ViewHolder.getView(convertView, R.id.adapterview_iv_opt);
		TextView optTv = ViewHolder.getView(convertView, R.id.adapterview_tv_opt);
		RelativeLayout optRl = ViewHolder.getView(convertView, R.id.adapterview_rl_opt);

		LinearLayout rackStatusLL = ViewHolder.getView(convertView, R.id.adapterview_ll_rack_status);
		RelativeLayout middleRl = ViewHolder.getView(convertView, R.id.adapterview_rl_middle);

		BitmapUtil.getInstance(context).displayImage(productImgIv,
				"http://img.shop.example" + sourceList.get(position).getImg_url());
		productNameTv.setText(sourceList.get(position).getName());
		// Rack status 2 shows the taken-down overlay; every other value hides it.
		if (sourceList.get(position).getRack_status() == 2) {// 下架
			rackStatusLL.setVisibility(View.VISIBLE);
		} else {
			rackStatusLL.setVisibility(View.GONE);
		}
		// Sale price, profit and purchase price are all shown with two decimals via NumberUtil.
		marketingPriceTv
				.setText("销售价:¥" + NumberUtil.format2Decimals(sourceList.get(position).getSalePrice()));
		saleSumTv.setText("销量:" + sourceList.get(position).getSaleCount());
		profitTv.setText("利润:¥" + NumberUtil.format2Decimals(sourceList.get(position).getMoney()));
		purchasePriceTv
				.setText("进货价:¥" + NumberUtil.format2Decimals(sourceList.get(position).getPurchasePrice()));
		sellerSumTv.setText(sourceList.get(position).getStoreCount() + "人在卖");

		// Status 1 is in review, 2 is ready to list, 3 may apply, and 4 is rejected. Rack status 2
		// means taken down, and such rows get no click handler. The button is first cleared, since
		// rows are recycled.
		optRl.setVisibility(View.VISIBLE);
		optRl.setOnClickListener(null);
		optTv.setText("");
		optIv.setBackgroundResource(0);
		// Under review: a grey button that, unless the item is taken down, opens the brand
		// introduction screen on click.
		if (sourceList.get(position).getStatus() == 1) {// 审核中
			optIv.setBackgroundResource(R.drawable.btn_shen_he_zhong);
			optTv.setTextColor(context.getResources().getColor(R.color.grey_text));
			optTv.setText("审核中");
			if (sourceList.get(position).getRack_status() != 2) {// 不是下架
				optRl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, BrandIntroduceActivity.class);
						intent.setAction("MyBrandInfo");
						intent.putExtra("GoodsEntity", sourceList.get(position));
						if (fragment != null) {
							fragment.startActivity(intent);
						} else {
							context.startActivity(intent);
						}
					}
				});
			}
		} else if (sourceList.get(position).getStatus() == 2) {// 2不是审核中
			if (sourceList.get(position).getRack_status() != 2) {// 不是下架
				optTv.setTextColor(context.getResources().getColor(R.color.red_deep_text));
				optTv.setText("上架");
				optIv.setBackgroundResource(R.drawable.btn_shang_jia);
				optRl.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// isSetSalePrice 2 means no sale price is set yet, so the user is sent to
						// the listing screen to set one. Otherwise the listing is posted at once,
						// which needs a site union user id on the stored user.
						if (sourceList.get(position).getIsSetSalePrice() == 2) {// 2未设置价格
							Intent intent = null;
							intent = new Intent(context, ProductGroundingActivity.class);
							intent.setAction("AddProduct");
							intent.putExtra("GoodsEntity", sourceList.get(position));
							intent.putExtra("IsHot", isHot);
							if (fragment != null) {
								// Started from the fragment when there is one, so request code 100
								// is delivered to the fragment's onActivityResult.
								fragment.startActivityForResult(intent, 100);
							} else {
								context.startActivityForResult(intent, 100);
							}
						} else {
							String AgentID = JsonUtil.getUser(context).getSiteUnionUserID();
							// An empty agent id stops before any request is sent and shows a
							// failure toast.
							if (!TextUtils.isEmpty(AgentID)) {
								setAgentGoods(sourceList.get(position), isHot);
							} else {// siteUnionUserID为空
								WindowUtil.showToast(context, "上架失败!");
							}
						}
					}
				});
			}
		} else if (sourceList.get(position).getStatus() == 3) {// 申请
			// May apply: a purple button that opens the same brand introduction screen as the
			// under-review state.
			if (sourceList.get(position).getRack_status() != 2) {// 不是下架
				optTv.setTextColor(context.getResources().getColor(R.color.purple_text));
				optTv.setText("申请");
				optIv.setBackgroundResource(R.drawable.btn_shen_qing);
				optRl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, BrandIntroduceActivity.class);
						intent.setAction("MyBrandInfo");
						intent.putExtra("GoodsEntity", sourceList.get(position));
						if (fragment != null) {
							fragment.startActivity(intent);
						} else {
							context.startActivity(intent);
						}
					}
				});
			}
		} else if (sourceList.get(position).getStatus() == 4) {// 已驳回
			// Rejected items and any unknown status hide the action button entirely.
			optRl.setVisibility(View.GONE);
		} else {
			optRl.setVisibility(View.GONE);
		}

	}

	// 代理商商品上架
	private void setAgentGoods(final GoodsEntity ge, final int isHot) {

		// A null entity sends nothing and gives no feedback.
		if (ge != null) {

			RequestParams params = new RequestParams();
			// The request body is copied from the entity, with numeric ids turned into strings. It
			// is serialized to JSON with fastjson and sent as the single form field "params".
			ApplyProductEntity mApplyProductEntity = new ApplyProductEntity();
			mApplyProductEntity.setSiteUnionUserID(JsonUtil.getUser(context).getSiteUnionUserID());
			mApplyProductEntity.setBrandStatus(ge.getStatus());
			mApplyProductEntity.setGoods_id(String.valueOf(ge.getGoods_id()));
			mApplyProductEntity.setIsHot(isHot);
			mApplyProductEntity.setManufacturerBrandID(ge.getManufacturerBrandID());
			mApplyProductEntity.setMarketPrice(ge.getMarket_price());
			mApplyProductEntity.setPurchasePrice(ge.getPurchasePrice());
			mApplyProductEntity.setSalePrice(ge.getSalePrice());
			mApplyProductEntity.setType(String.valueOf(ge.getType()));
			mApplyProductEntity.setBrandLevelID(String.valueOf(ge.getBrandLevelID()));
			params.addBodyParameter("params", JSON.toJSONString(mApplyProductEntity));
			// Posted to the "SetAgentGoods" action. The refresh hangs only on the four-argument
			// success overload; the three-argument one is empty.
			HttpUtil.post("SetAgentGoods", params, new JsonRequestCallBack(context) {

				@Override
				protected void success(String jsonText, ResponseInfo<String> responseInfo, String url) {

				}

				@Override
				protected void success(boolean isServerData, String jsonText,
						ResponseInfo<String> responseInfo, String url) {
					super.success(isServerData, jsonText, responseInfo, url);
					// After the base class has handled the response, the host is told to refresh
					// so the row can show its new state.
					listener.onRefleshUI();
				}

				@Override
				protected void failure(HttpException error, String msg) {
				}

				@Override
				protected void cancel() {

				}
			});
		}
	}
}

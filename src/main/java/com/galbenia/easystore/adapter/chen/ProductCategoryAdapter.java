/*
 * Binds a list of product entities to rows and turns each row's button into a shelf action.
 * getView picks the button from two codes on the entity: status chooses review, add, apply or
 * on/off shelf, and goodStatus chooses between on and off when status is 4. The add and toggle
 * actions call the server through setAgentGoods or getUpdateGoodStatus. On success these change
 * the same entity's codes and call setData, which redraws the row with its next button. The other
 * actions open an activity for result with request code 100.
 */
package com.galbenia.easystore.adapter.chen;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.NetworkImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.RefleshUIListener;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.ApplyProductEntity;
import com.galbenia.easystore.json.service.chen.GoodsEntity;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.product.productnew.BrandIntroduceActivity;
import com.galbenia.easystore.ui.product.productnew.ProductGroundingActivity;
import com.galbenia.easystore.utils.ButtonUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.VolleyInstance;
import com.galbenia.easystore.utils.WindowUtil;

import java.util.ArrayList;

/**
 * @Title: ProductCategoryAdapter
 * @Description: TODO(分类样式适配器)
 */
public class ProductCategoryAdapter extends BaseAdapter {
	/**
	 * Supplies the inflater and resources, and is the fallback caller of startActivityForResult
	 * when fragment is null.
	 */
	private Activity context;
	/**
	 * Row layout to inflate; holder fields for any id in getView that this layout lacks will be
	 * null.
	 */
	private int layoutId;
	private Fragment fragment;
	private RefleshUIListener listener;
	/**
	 * Passed on unchanged as the IsHot intent extra and as the IsHot field of the add request.
	 */
	private int isHot;
	/**
	 * Held by reference, so appends in addDataBehind and code changes made by the server callbacks
	 * land in whatever list object was handed in.
	 */
	private ArrayList<GoodsEntity> sourceList;

	public ArrayList<GoodsEntity> getSourceList() {
		return sourceList;
	}

	public ProductCategoryAdapter(int isHot,Activity context,Fragment fragment,int layoutId,ArrayList<GoodsEntity> sourceList,RefleshUIListener listener) {
		super();
		this.context = context;
		this.layoutId = layoutId;
		this.fragment = fragment;
		this.listener = listener;
		this.isHot = isHot;
		this.sourceList = sourceList;
	}

	@Override
	public int getCount() {
		return sourceList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the entity; rows read their data from sourceList by
		// position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Replaces the backing list and redraws. The server callbacks pass the current list back in
	 * only to trigger that redraw after editing one entity.
	 */
	public void setData(ArrayList<GoodsEntity> sourceList){
		this.sourceList = sourceList;
		notifyDataSetChanged();
	}
	/**
	 * Appends in place to the current list, which must be non-null; for example, a page of 10
	 * added after 20 rows gives 30 rows.
	 */
	public void addDataBehind(ArrayList<GoodsEntity> sourceList){
		this.sourceList.addAll(sourceList);
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a new row: inflate it and cache its children in a ViewHolder
		// tag, so later reuse of the row skips the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(layoutId, null);
			holder.productImgIv = (NetworkImageView) convertView.findViewById(R.id.adapterview_iv_product_img);
			holder.productNameTv = (TextView) convertView.findViewById(R.id.adapterview_tv_product_name);
			holder.marketingPriceTv = (TextView) convertView.findViewById(R.id.adapterview_tv_marketing_price);
			holder.profitTv = (TextView) convertView.findViewById(R.id.adapterview_tv_profit);
			holder.purchasePriceTv = (TextView) convertView.findViewById(R.id.adapterview_tv_purchase_price);
			holder.sellerSumTv = (TextView) convertView.findViewById(R.id.adapterview_tv_seller_sum);
			holder.saleSumTv = (TextView) convertView.findViewById(R.id.adapterview_tv_sale_sum);
			holder.optIv = (ImageView) convertView.findViewById(R.id.adapterview_iv_opt);
			holder.optTv = (TextView) convertView.findViewById(R.id.adapterview_tv_opt);
			holder.optRl = (RelativeLayout) convertView.findViewById(R.id.adapterview_rl_opt);
			holder.rackStatusLL = (LinearLayout) convertView.findViewById(R.id.adapterview_ll_rack_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The entity's image path is appended to a fixed host prefix; if anything here throws, the
		// image falls back to an empty URL.
		try {
			holder.productImgIv.setImageUrl("http://img.shop.example" + sourceList.get(position).getImg_url(), VolleyInstance.getInstance(context).getmImageLoader());
		} catch (Exception e) {
			e.printStackTrace();
			holder.productImgIv.setImageUrl("", VolleyInstance.getInstance(context).getmImageLoader());
		}

		holder.productNameTv.setText(sourceList.get(position).getName());
		// Rack status 2 hides the action button and every price and count field and shows only
		// rackStatusLL. The else branch has to restore each visibility because rows are recycled.
		if(sourceList.get(position).getRack_status() ==2){
			holder.optRl.setVisibility(View.GONE);
			holder.rackStatusLL.setVisibility(View.VISIBLE);
			holder.marketingPriceTv.setVisibility(View.GONE);
			holder.profitTv.setVisibility(View.GONE);
			holder.purchasePriceTv.setVisibility(View.GONE);
			holder.sellerSumTv.setVisibility(View.GONE);
			holder.saleSumTv.setVisibility(View.GONE);
		}else{
			holder.rackStatusLL.setVisibility(View.GONE);
			holder.marketingPriceTv.setVisibility(View.VISIBLE);
			holder.profitTv.setVisibility(View.VISIBLE);
			holder.purchasePriceTv.setVisibility(View.VISIBLE);
			holder.sellerSumTv.setVisibility(View.VISIBLE);
			holder.saleSumTv.setVisibility(View.VISIBLE);
			holder.marketingPriceTv.setText("销售价:¥"+NumberUtil.format2Decimals(sourceList.get(position).getSalePrice()));
			holder.saleSumTv.setText("销量:"+NumberUtil.format2DecimalsByTenThousand(sourceList.get(position).getSaleCount()+""));
			holder.profitTv.setText("利润:¥"+NumberUtil.format2Decimals(sourceList.get(position).getMoney()));
			holder.purchasePriceTv.setText("进货价:¥"+NumberUtil.format2Decimals(sourceList.get(position).getPurchasePrice()));
			holder.sellerSumTv.setText(NumberUtil.format2DecimalsByTenThousand(sourceList.get(position).getNumber())+"人在卖");
			// Status drives only the button. Each case sets a new click listener because a
			// recycled row still carries the listener of the product it showed before.
			switch (sourceList.get(position).getStatus()) {
			case 1:
				holder.optRl.setVisibility(View.VISIBLE);//审核中
				holder.optIv.setBackgroundResource(R.drawable.btn_shen_he_zhong);
				holder.optTv.setTextColor(context.getResources().getColor(R.color.grey_text));
				holder.optTv.setText("审核中");
				holder.optRl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!ButtonUtil.isFastClick()) {
							// Status 1 and status 3 open the same brand screen with the same
							// extras; only the label, colour and icon differ.
							Intent intent = new Intent(context, BrandIntroduceActivity.class);
							intent.setAction("MyBrandInfo");
							intent.putExtra("GoodsEntity", sourceList.get(position));
							intent.putExtra("IsHot", isHot);
							// Starting through the fragment sends the result for request code 100
							// to the fragment's onActivityResult rather than the activity's.
							if(fragment!=null){
								fragment.startActivityForResult(intent, 100);
							}else{
								context.startActivityForResult(intent, 100);
							}
						}					
					}
				});
				break;
			case 2:
				holder.optRl.setVisibility(View.VISIBLE);//添加
				holder.optTv.setTextColor(context.getResources().getColor(R.color.red_deep_text));
				holder.optTv.setText("添加");
				holder.optIv.setBackgroundResource(R.drawable.btn_add);
				holder.optRl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!ButtonUtil.isFastClick()) {
							// IsSetSalePrice 2 opens ProductGroundingActivity; any other value
							// lists the product at once through setAgentGoods.
							if(sourceList.get(position).getIsSetSalePrice()==2){
								Intent intent = new Intent(context, ProductGroundingActivity.class);
								intent.setAction("AddProduct");
								intent.putExtra("GoodsEntity", sourceList.get(position));
								intent.putExtra("IsHot", isHot);
								// The extra naming this adapter is added for every goodStatus
								// except 2.
								if(sourceList.get(position).getGoodStatus()!=2){
									intent.putExtra("ProductCategoryAdapter", "ProductCategoryAdapter");
								}
								if(fragment!=null){
									fragment.startActivityForResult(intent, 100);
								}else{
									context.startActivityForResult(intent, 100);
								}
							}else{
								// Without a SiteUnionUserID on the stored user, no request is sent
								// and a failure toast is shown.
								String AgentID = JsonUtil.getUser(context).getSiteUnionUserID();
								if (!TextUtils.isEmpty(AgentID)) {
									setAgentGoods(sourceList.get(position), isHot, position);
								}else{
									WindowUtil.showToast(context, "上架失败!");
								}

							}
						}					

					}
				});
				break;
			case 3:
				holder.optRl.setVisibility(View.VISIBLE);//申请
				holder.optTv.setTextColor(context.getResources().getColor(R.color.purple_text));
				holder.optTv.setText("申请");
				holder.optIv.setBackgroundResource(R.drawable.btn_shen_qing);
				holder.optRl.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!ButtonUtil.isFastClick()) {
							Intent intent = new Intent(context, BrandIntroduceActivity.class);
							intent.setAction("MyBrandInfo");
							intent.putExtra("GoodsEntity", sourceList.get(position));
							intent.putExtra("IsHot", isHot);
							if(fragment!=null){
								fragment.startActivityForResult(intent, 100);
							}else{
								context.startActivityForResult(intent, 100);
							}
						}					
					}
				});
				break;
			case 4:
				// Status 4 toggles shelf state: goodStatus 1 shows 下架, which sends Status 2, and
				// goodStatus 2 shows 上架, which sends Status 1.
				holder.optRl.setVisibility(View.VISIBLE);//商品的上下架状态
				if(sourceList.get(position).getGoodStatus()==1){
					holder.optIv.setBackgroundResource(R.drawable.btn_xia_jia);
					holder.optTv.setText("下架");
					holder.optTv.setTextColor(context.getResources().getColor(R.color.black_text));
					holder.optRl.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!ButtonUtil.isFastClick()) {
								getUpdateGoodStatus(sourceList.get(position).getAgentGoodsID()+"", 2, position);
							}					
						}
					});
				}else if(sourceList.get(position).getGoodStatus()==2){
					holder.optIv.setBackgroundResource(R.drawable.btn_shang_jia);
					holder.optTv.setText("上架");
					holder.optTv.setTextColor(context.getResources().getColor(R.color.red_deep_text));
					holder.optRl.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!ButtonUtil.isFastClick()) {
								getUpdateGoodStatus(sourceList.get(position).getAgentGoodsID()+"", 1, position);
							}					
						}
					});
				}
				break;
			// Any status code other than 1 to 4 hides the button.
			default:
				holder.optRl.setVisibility(View.GONE);
				break;
			}
		}


		return convertView;
	}

	/**
	 * Cached child views of one inflated row, stored as that row's tag.
	 */
	private class ViewHolder {
		private NetworkImageView productImgIv;
		private TextView productNameTv;
		private TextView marketingPriceTv;//销售价
		private TextView profitTv;//利润
		private TextView purchasePriceTv;//进货价
		private TextView sellerSumTv;//售卖的人数
		private TextView saleSumTv;//销售量
		private ImageView optIv;
		private TextView optTv;
		private RelativeLayout optRl;
		private LinearLayout rackStatusLL;

	}
	

	/**
	 * Builds the request body from the tapped entity plus the stored user's SiteUnionUserID and
	 * IsHot. fastjson serialises it into a single params form field, which is posted to
	 * SetAgentGoods. A null entity sends nothing.
	 */
	private void setAgentGoods(final GoodsEntity mGoodsEntityBack, int IsHot, final int position) {
		if (mGoodsEntityBack != null) {
			final RequestParams params = new RequestParams();
			final ApplyProductEntity mApplyProductEntity = new ApplyProductEntity();
			mApplyProductEntity.setSiteUnionUserID(JsonUtil.getUser(context).getSiteUnionUserID());
			mApplyProductEntity.setBrandStatus(mGoodsEntityBack.getStatus());
			mApplyProductEntity.setGoods_id(mGoodsEntityBack.getGoods_id() + "");
			mApplyProductEntity.setIsHot(IsHot);
			mApplyProductEntity.setManufacturerBrandID(mGoodsEntityBack.getManufacturerBrandID());
			mApplyProductEntity.setMarketPrice(mGoodsEntityBack.getMarket_price());
			mApplyProductEntity.setPurchasePrice(mGoodsEntityBack.getPurchasePrice());
			mApplyProductEntity.setSalePrice(mGoodsEntityBack.getSalePrice());
			mApplyProductEntity.setType(mGoodsEntityBack.getType() + "");
			mApplyProductEntity.setBrandLevelID(mGoodsEntityBack.getBrandLevelID() + "");
			params.addBodyParameter("params", JSON.toJSONString(mApplyProductEntity));
			HttpUtil.post("SetAgentGoods", params, new JsonRequestCallBack(context) {

				@Override
				protected void success(boolean isSuccess, String jsonText, ResponseInfo<String> arg0,
						String sourceText) {
					super.success(isSuccess, jsonText, arg0, sourceText);
					// On success the entity becomes status 4 with goodStatus 1, so the redrawn row
					// shows 下架. For example, a status 2 item tapped on 添加 ends up showing 下架. On
					// failure or cancel the row is left as it was.
					if (isSuccess) {
						sourceList.get(position).setGoodStatus(1);
						sourceList.get(position).setStatus(4);
						setData(sourceList);
					}
				}

				@Override
				protected void cancel() {
					
				}

				@Override
				protected void failure(HttpException arg0, String arg1) {
					
				}

				@Override
				protected void success(String jsonText, ResponseInfo<String> arg0, String sourceText) {
					
				}
			});

		}
	}
	
	/**
	 * 商品状态更新
	 * 
	 * @param AgentGoodsID 代理商商品ID
	 * @param Status 商品状态，1：上架；2：下架
	 */
	private void getUpdateGoodStatus(final String AgentGoodsID,final int Status,final int position) {
		// The two values are sent as query parameters on a GET; the second constructor argument is
		// passed as true here, unlike in setAgentGoods.
		HttpUtil.get("GetUpdateGoodStatus?AgentGoodsID=" + AgentGoodsID + "&Status=" + Status, new JsonRequestCallBack(
				context, true) {

			@Override
			protected void success(String jsonText, ResponseInfo<String> arg0, String sourceText) {

			}

			@Override
			protected void cancel() {

			}

			@Override
			protected void success(boolean isSuccess, String jsonText, ResponseInfo<String> arg0, String sourceText) {
				super.success(isSuccess, jsonText, arg0, sourceText);
				// On success the requested state is stored, status is set to 4 and the list is
				// redrawn. For example, tapping 下架 on goodStatus 1 sends Status 2, and the row
				// then shows 上架. A Status other than 1 or 2 leaves goodStatus unchanged.
				if (isSuccess) {
					if(Status==1){
						sourceList.get(position).setGoodStatus(1);
					}else if(Status==2){
						sourceList.get(position).setGoodStatus(2);
					}
					sourceList.get(position).setStatus(4);
					setData(sourceList);
				}
			}

			@Override
			protected void failure(HttpException arg0, String arg1) {
				
			}
		});
	}
}

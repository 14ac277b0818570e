/*
 * Binds a list of GoodsEntity rows into an XListView, drawing prices, counts and an action button
 * whose look and click depend on each entity's status and good status. Clicks either open a brand
 * or grounding screen with request code 100, through the fragment when one is given and the
 * activity otherwise, or send a shelving request. The request callbacks change the same entity
 * objects and the shared sourceList, then call setData to redraw, rewrite the list footer's hint
 * with the remaining count and set the activity result to 400. The list passed in is held by
 * reference, so appends and removals here act on the caller's list too.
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

import me.maxwin.view.XListView;

public class AddProductCategoryAdapter extends BaseAdapter
{
	/**
	 * Used to inflate rows, read colours, start screens, read the logged-in user and set the
	 * activity result; it must be an Activity because startActivityForResult and setResult are
	 * called on it.
	 */
	private Activity context;
	/**
	 * Optional; when non-null, screens are started through it so the result comes back to the
	 * fragment rather than to the activity.
	 */
	private Fragment fragment;
	private ArrayList<GoodsEntity> sourceList;
	/**
	 * Row layout resource; it must contain every view ID that getView looks up, or later calls on
	 * the holder's views fail.
	 */
	private int layoutId;
	/**
	 * Used only to rewrite its footer hint after a row is shelved and removed.
	 */
	private XListView bgaListView;
	/**
	 * Passed through unchanged as the IsHot extra on launched screens and into the apply request.
	 */
	private int isHot;

	/**
	 * Returns the live list, not a copy, so callers see removals made by the request callbacks.
	 */
	public ArrayList<GoodsEntity> getSourceList()
	{
		return sourceList;
	}

	public AddProductCategoryAdapter(int isHot, Activity context,
			Fragment fragment, int layoutId,
			ArrayList<GoodsEntity> sourceList, XListView bgaListView)
	{
		this.context = context;
		this.layoutId = layoutId;
		this.fragment = fragment;
		this.isHot = isHot;
		this.sourceList = sourceList;
		this.bgaListView = bgaListView;
	}

	@Override
	public int getCount()
	{
		return sourceList.size();
	}

	/**
	 * Returns the position itself rather than the entity; callers wanting the GoodsEntity must
	 * index getSourceList().
	 */
	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Swaps in a new list reference and redraws; the request callbacks also call it with the same
	 * list just to trigger the redraw.
	 */
	public void setData(ArrayList<GoodsEntity> sourceList)
	{
		this.sourceList = sourceList;
		notifyDataSetChanged();
	}

	/**
	 * Appends a further page in place onto whatever list is current, so rows keep their order: 10
	 * rows plus a page of 10 gives positions 0 to 19.
	 */
	public void addDataBehind(ArrayList<GoodsEntity> sourceList)
	{
		this.sourceList.addAll(sourceList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Rows are inflated once and their views cached in a ViewHolder on the tag; reused rows
		// skip the lookups but carry the previous row's visibilities, texts and listeners, which
		// the code below resets.
		if (convertView == null)
		{
			holder = new ViewHolder();
			// Inflated with no parent, so the layout_ attributes of the row layout's root are not
			// applied.
			convertView = context.getLayoutInflater().inflate(layoutId, null);
			holder.productImgIv = (NetworkImageView) convertView
					.findViewById(R.id.adapterview_iv_product_img);
			holder.productNameTv = (TextView) convertView
					.findViewById(R.id.adapterview_tv_product_name);
			holder.marketingPriceTv = (TextView) convertView
					.findViewById(R.id.adapterview_tv_marketing_price);
			holder.profitTv = (TextView) convertView
					.findViewById(R.id.adapterview_tv_profit);
			holder.purchasePriceTv = (TextView) convertView
					.findViewById(R.id.adapterview_tv_purchase_price);
			holder.sellerSumTv = (TextView) convertView
					.findViewById(R.id.adapterview_tv_seller_sum);
			holder.saleSumTv = (TextView) convertView
					.findViewById(R.id.adapterview_tv_sale_sum);
			holder.optIv = (ImageView) convertView
					.findViewById(R.id.adapterview_iv_opt);
			holder.optTv = (TextView) convertView
					.findViewById(R.id.adapterview_tv_opt);
			holder.optRl = (RelativeLayout) convertView
					.findViewById(R.id.adapterview_rl_opt);
			holder.rackStatusLL = (LinearLayout) convertView
					.findViewById(R.id.adapterview_ll_rack_status);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// The image URL is a fixed host plus the entity's relative path; any exception while
		// building or setting it falls back to an empty URL so the rest of the row still binds.
		try
		{
			holder.productImgIv.setImageUrl(
					"http://img.shop.example" + sourceList.get(position).getImg_url(),
					VolleyInstance.getInstance(context).getmImageLoader());
		} catch (Exception e)
		{
			e.printStackTrace();
			holder.productImgIv.setImageUrl("",
					VolleyInstance.getInstance(context).getmImageLoader());
		}
		holder.productNameTv.setText(sourceList.get(position).getName());
		// When rack status is 2, the status strip replaces the action button and all price and
		// count fields; the else branch restores them for reused rows.
		if (sourceList.get(position).getRack_status() == 2)
		{
			holder.optRl.setVisibility(View.GONE);
			holder.rackStatusLL.setVisibility(View.VISIBLE);
			holder.marketingPriceTv.setVisibility(View.GONE);
			holder.profitTv.setVisibility(View.GONE);
			holder.purchasePriceTv.setVisibility(View.GONE);
			holder.sellerSumTv.setVisibility(View.GONE);
			holder.saleSumTv.setVisibility(View.GONE);
		} else
		{
			holder.rackStatusLL.setVisibility(View.GONE);
			holder.marketingPriceTv.setVisibility(View.VISIBLE);
			holder.profitTv.setVisibility(View.VISIBLE);
			holder.purchasePriceTv.setVisibility(View.VISIBLE);
			holder.sellerSumTv.setVisibility(View.VISIBLE);
			holder.saleSumTv.setVisibility(View.VISIBLE);
			holder.marketingPriceTv.setText("销售价:¥"
					+ NumberUtil.format2Decimals(sourceList.get(position)
							.getSalePrice()));
			// The sale count is joined with an empty string so it is passed to the formatter as
			// text.
			holder.saleSumTv.setText("销量:"
					+ NumberUtil.format2DecimalsByTenThousand(sourceList
							.get(position).getSaleCount() + ""));
			holder.profitTv.setText("利润:¥"
					+ NumberUtil.format2Decimals(sourceList.get(position)
							.getMoney()));
			holder.purchasePriceTv.setText("进货价:¥"
					+ NumberUtil.format2Decimals(sourceList.get(position)
							.getPurchasePrice()));
			holder.sellerSumTv.setText(NumberUtil
					.format2DecimalsByTenThousand(sourceList.get(position)
							.getNumber())
					+ "人在卖");
			// Status picks the button: 1 a grey review-pending button, 2 add, 3 apply, 4 a shelf
			// toggle; any other value hides it. Each case sets its own listener, replacing one
			// left by a recycled row.
			switch (sourceList.get(position).getStatus())
			{
			case 1:
				holder.optRl.setVisibility(View.VISIBLE);
				// The review-pending button still opens the brand page with the same extras as the
				// apply button in case 3.
				holder.optIv.setBackgroundResource(R.drawable.btn_shen_he_zhong);
				holder.optTv.setTextColor(context.getResources().getColor(
						R.color.grey_text));
				holder.optTv.setText("审核中");
				holder.optRl.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						// Taps flagged by ButtonUtil.isFastClick are ignored, so repeated taps are
						// dropped.
						if (!ButtonUtil.isFastClick())
						{
							Intent intent = new Intent(context,
									BrandIntroduceActivity.class);
							intent.setAction("MyBrandInfo");
							intent.putExtra("GoodsEntity",
									sourceList.get(position));
							intent.putExtra("IsHot", isHot);
							// Every launch from this adapter uses request code 100, delivered to
							// whichever of fragment or activity started it.
							if (fragment != null)
							{
								fragment.startActivityForResult(intent, 100);
							} else
							{
								context.startActivityForResult(intent, 100);
							}
						}
					}
				});
				break;
			case 2:
				holder.optRl.setVisibility(View.VISIBLE);
				holder.optTv.setTextColor(context.getResources().getColor(
						R.color.red_deep_text));
				holder.optTv.setText("添加");
				holder.optIv.setBackgroundResource(R.drawable.btn_add);
				holder.optRl.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						if (!ButtonUtil.isFastClick())
						{
							// With isSetSalePrice equal to 2 the row opens the grounding screen,
							// adding the ProductCategoryAdapter extra only when good status is not
							// 2; any other value sends setAgentGoods directly with no screen.
							if (sourceList.get(position).getIsSetSalePrice() == 2)
							{
								Intent intent = new Intent(context,
										ProductGroundingActivity.class);
								intent.setAction("AddProduct");
								intent.putExtra("GoodsEntity",
										sourceList.get(position));
								intent.putExtra("IsHot", isHot);
								if (sourceList.get(position).getGoodStatus() != 2)
								{
									intent.putExtra("ProductCategoryAdapter",
											"ProductCategoryAdapter");
								}
								if (fragment != null)
								{
									fragment.startActivityForResult(intent, 100);
								} else
								{
									context.startActivityForResult(intent, 100);
								}
							} else
							{
								// Shelving needs the logged-in user's SiteUnionUserID; an empty
								// one shows a failure toast and sends nothing.
								String AgentID = JsonUtil.getUser(context)
										.getSiteUnionUserID();
								if (!TextUtils.isEmpty(AgentID))
								{
									setAgentGoods(sourceList.get(position),
											isHot, position);
								} else
								{
									WindowUtil.showToast(context, "上架失败!");
								}
							}
						}
					}
				});
				break;
			case 3:
				holder.optRl.setVisibility(View.VISIBLE);
				holder.optTv.setTextColor(context.getResources().getColor(
						R.color.purple_text));
				holder.optTv.setText("申请");
				holder.optIv.setBackgroundResource(R.drawable.btn_shen_qing);
				holder.optRl.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						if (!ButtonUtil.isFastClick())
						{
							Intent intent = new Intent(context,
									BrandIntroduceActivity.class);
							intent.setAction("MyBrandInfo");
							intent.putExtra("GoodsEntity",
									sourceList.get(position));
							intent.putExtra("IsHot", isHot);
							if (fragment != null)
							{
								fragment.startActivityForResult(intent, 100);
							} else
							{
								context.startActivityForResult(intent, 100);
							}
						}
					}
				});
				break;
			case 4:
				holder.optRl.setVisibility(View.VISIBLE);
				// Good status 1 offers 下架 and sends status 2; good status 2 offers 上架 and sends
				// status 1. Tapping 下架 on a row first keeps it and redraws it with 上架; tapping
				// that then removes the row.
				if (sourceList.get(position).getGoodStatus() == 1)
				{
					holder.optIv.setBackgroundResource(R.drawable.btn_xia_jia);
					holder.optTv.setText("下架");
					holder.optTv.setTextColor(context.getResources().getColor(
							R.color.black_text));
					holder.optRl.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							if (!ButtonUtil.isFastClick())
							{
								getUpdateGoodStatus(sourceList.get(position)
										.getAgentGoodsID() + "", 2, position);
							}
						}
					});
				} else if (sourceList.get(position).getGoodStatus() == 2)
				{
					holder.optIv.setBackgroundResource(R.drawable.btn_shang_jia);
					holder.optTv.setText("上架");
					holder.optTv.setTextColor(context.getResources().getColor(
							R.color.red_deep_text));
					holder.optRl.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							if (!ButtonUtil.isFastClick())
							{
								getUpdateGoodStatus(sourceList.get(position)
										.getAgentGoodsID() + "", 1, position);
							}
						}
					});
				}
				break;
			default:
				holder.optRl.setVisibility(View.GONE);
				break;
			}
		}
		return convertView;
	}

	/**
	 * 代理商添加（申请）商品
	 * 
	 * @param entity
	 */
	private void setAgentGoods(final GoodsEntity entity, final int isHot,
			final int position)
	{
		// A null entity sends nothing.
		if (entity != null)
		{
			RequestParams params = new RequestParams();
			ApplyProductEntity mApplyProductEntity = new ApplyProductEntity();
			mApplyProductEntity.setSiteUnionUserID(JsonUtil.getUser(context)
					.getSiteUnionUserID());// 商城代理商标识
			mApplyProductEntity.setBrandStatus(entity.getStatus());// 当前品牌状态
			mApplyProductEntity.setGoods_id(entity.getGoods_id() + "");// 商参商品标识
			mApplyProductEntity.setIsHot(isHot);// 是否热销品牌
			mApplyProductEntity.setManufacturerBrandID(entity
					.getManufacturerBrandID());// 厂商品牌标识
			mApplyProductEntity.setMarketPrice(entity.getMarket_price());// 市场价
			mApplyProductEntity.setPurchasePrice(entity.getPurchasePrice());// 进货价
			mApplyProductEntity.setSalePrice(entity.getSalePrice());// 销售价
			mApplyProductEntity.setType(entity.getType() + "");// 品牌类型
			mApplyProductEntity.setBrandLevelID(entity.getBrandLevelID() + "");// 品牌级别
			// The whole request is one fastjson-serialised ApplyProductEntity sent as the single
			// params body field.
			params.addBodyParameter("params",
					JSON.toJSONString(mApplyProductEntity));
			HttpUtil.post("SetAgentGoods", params, new JsonRequestCallBack(
					context)
			{
				@Override
				protected void success(boolean isSuccess, String jsonText,
						ResponseInfo<String> arg0, String sourceText)
				{
					super.success(isSuccess, jsonText, arg0, sourceText);
					if (isSuccess)
					{
						// The entity is marked on-shelf before removal, since other holders of the
						// object still see these values. It is removed as itself, since an earlier
						// reply may have removed another row and shifted the positions.
						entity.setGoodStatus(1);
						entity.setStatus(4);
						sourceList.remove(entity);
						setData(sourceList);
						// The footer reads 暂无数据 when nothing is left, else the count; 3 remaining
						// rows give 已加载完,共3条数据.
						if (sourceList.size() == 0)
						{
							bgaListView.getmFooterView().getmHintView()
									.setText("暂无数据");
						} else
						{
							bgaListView.getmFooterView().getmHintView()
									.setText("已加载完,共" + sourceList.size() + "条数据");
						}
						// Result 400 is set so the activity's caller can react once it closes.
						context.setResult(400);
					}
				}

				// The remaining callbacks are empty, so a failed or cancelled request leaves the
				// row and list unchanged.
				@Override
				protected void success(String jsonText,
						ResponseInfo<String> arg0, String sourceText)
				{
				}

				@Override
				protected void failure(HttpException arg0, String arg1)
				{
				}

				@Override
				protected void cancel()
				{
				}
			});
		}
	}

	/**
	 * 商品上下架
	 * 
	 * @param params
	 * @param status
	 * @param position
	 */
	private void getUpdateGoodStatus(String params, final int status,
			final int position)
	{
		// The entity is taken now, at tap time, so the callback updates that object even if
		// earlier replies removed rows and shifted positions.
		final GoodsEntity entity = sourceList.get(position);
		// params carries the AgentGoodsID as text; status 1 puts the product on shelf and 2 takes
		// it off.
		HttpUtil.get("GetUpdateGoodStatus?AgentGoodsID=" + params + "&Status="
				+ status, new JsonRequestCallBack(context, true)
		{
			@Override
			protected void success(boolean isSuccess, String jsonText,
					ResponseInfo<String> arg0, String sourceText)
			{
				super.success(isSuccess, jsonText, arg0, sourceText);
				if (isSuccess)
				{
					// Going on shelf removes the row, as setAgentGoods does; going off shelf keeps
					// it and redraws it under status 4 with the 上架 button.
					if (status == 1)
					{
						entity.setGoodStatus(1);
						sourceList.remove(entity);
						setData(sourceList);
						if (sourceList.size() == 0)
						{
							bgaListView.getmFooterView().getmHintView()
									.setText("暂无数据");
						} else
						{
							bgaListView.getmFooterView().getmHintView()
									.setText("已加载完,共" + sourceList.size() + "条数据");
						}
						context.setResult(400);
					} else if (status == 2)
					{
						entity.setGoodStatus(2);
						entity.setStatus(4);
						setData(sourceList);
					}
				}
			}

			@Override
			protected void success(String jsonText,
					ResponseInfo<String> arg0, String sourceText)
			{
			}

			@Override
			protected void failure(HttpException arg0, String arg1)
			{
			}

			@Override
			protected void cancel()
			{
			}
		});
	}

	/**
	 * Caches one row's views so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder
	{
		private NetworkImageView productImgIv;
		private TextView productNameTv, marketingPriceTv, profitTv,
				purchasePriceTv, sellerSumTv, saleSumTv, optTv;
		private ImageView optIv;
		private RelativeLayout optRl;
		private LinearLayout rackStatusLL;
	}
}

/*
 * Binds a list of agent product records to list rows, each showing an image, name, prices and
 * sales counts, with delete and shelf actions. getView reuses inflated rows through a ViewHolder
 * and rebinds visibility, text and click listeners on every call, with a different layout for
 * records whose rack status is 2. Actions either open ProductGroundingActivity for a result with
 * request code 100, or send a GET request through HttpUtil. When that request succeeds, the
 * RefleshUIListener is called so the owner can reload and pass new data to setData. The expand
 * arrow toggles the row's ExpandableLayout, and the shared mLastExpandable field collapses the row
 * that was opened before it.
 */
package com.galbenia.easystore.adapter.chen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.RefleshUIListener;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.product.AgentProductInfo;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.product.productnew.ProductGroundingActivity;
import com.galbenia.easystore.utils.ButtonUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.VolleyInstance;
import com.galbenia.easystore.view.ExpandableLayout;

import java.util.ArrayList;

public class ProductUnderCarriageAdapter extends BaseAdapter {

	/**
	 * Backing list read by getCount and by every click handler at click time, so the handlers see
	 * whatever list is current when they fire.
	 */
	private ArrayList<AgentProductInfo> sourceList;
	private Activity context;
	private RefleshUIListener listener;
	/**
	 * Optional; when set, results from the launched activity go to this fragment's
	 * onActivityResult instead of the activity's.
	 */
	private Fragment fragment;

	public ProductUnderCarriageAdapter(Activity context, Fragment fragment,
			ArrayList<AgentProductInfo> sourceList, RefleshUIListener listener) {
		super();
		this.context = context;
		this.sourceList = sourceList;
		this.fragment = fragment;
		this.listener = listener;
	}

	/**
	 * Replaces the list reference rather than copying it, so later changes the caller makes to the
	 * same list show up here.
	 */
	public void setData(ArrayList<AgentProductInfo> sourceList) {
		this.sourceList = sourceList;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the list currently held, which is the caller's own list from setData or the
	 * constructor, and mutates it in place.
	 */
	public void addDataBehind(ArrayList<AgentProductInfo> sourceList) {
		this.sourceList.addAll(sourceList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sourceList.size();
	}

	/**
	 * Returns the position itself rather than the record; callers needing the record must index
	 * the source list.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and looks up all child views only for a new row; recycled rows reuse the holder
		// stored in the tag and skip these lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(
					R.layout.adapterview_product_manage_main2, parent, false);
			holder.imgRl = (RelativeLayout) convertView
					.findViewById(R.id.adapterview_rl_product_img);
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
			holder.mExpandableLayout = (ExpandableLayout) convertView
					.findViewById(R.id.adapterview_product_manage_main_expandable_layout);
			holder.animView = (ImageView) convertView
					.findViewById(R.id.adapterview_iv_opt);
			holder.DelRL = (RelativeLayout) convertView
					.findViewById(R.id.adapterview_rl_del);
			holder.GroundingRL = (RelativeLayout) convertView
					.findViewById(R.id.adapterview_rl_grounding);

			holder.rackStatusLL = (LinearLayout) convertView
					.findViewById(R.id.adapterview_ll_rack_status);
			// This listener is attached only when the row is first inflated, so it stays bound to
			// that row view's own expandable layout and arrow.
			holder.animView.setOnClickListener(new MyClick(
					holder.mExpandableLayout, holder.animView, position));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String img_url = null;
		// Takes the first entry of a comma-separated URL list, e.g. "a.jpg,b.jpg" gives "a.jpg",
		// which is appended to a fixed image host prefix.
		String[] split = sourceList.get(position).getImg_url().split(",");
		if (split != null && split.length > 0) {
			img_url = split[0];
		}
		try {
			holder.productImgIv.setImageUrl(
					"http://img.shop.example" + img_url, VolleyInstance
							.getInstance(context).getmImageLoader());
		} catch (Exception e) {
			e.printStackTrace();
			// If setting the image fails, it is set again with a blank URL through the same Volley
			// image loader.
			holder.productImgIv.setImageUrl("", VolleyInstance.getInstance(
					context).getmImageLoader());
		}
		holder.productNameTv.setText(sourceList.get(position).getGood_name());
		// Rows with rack status 2 show the status strip and hide all price and sales fields. Only
		// the delete action is wired here; the other branch undoes this on a recycled row.
		if (sourceList.get(position).getRack_status() == 2) {
			holder.rackStatusLL.setVisibility(View.VISIBLE);
			holder.marketingPriceTv.setVisibility(View.GONE);
			holder.profitTv.setVisibility(View.GONE);
			holder.purchasePriceTv.setVisibility(View.GONE);
			holder.sellerSumTv.setVisibility(View.GONE);
			holder.saleSumTv.setVisibility(View.GONE);
			// setAlpha is guarded by an API level check here, while the other branch calls it
			// without one.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				holder.GroundingRL.setAlpha((float) 0.1);
			}
			// Clearing these listeners matters on recycled rows, which may still carry handlers
			// bound in the other branch for a different position.
			holder.imgRl.setOnClickListener(null);
			holder.GroundingRL.setOnClickListener(null);
			
			holder.DelRL.setOnClickListener(new View.OnClickListener () {
				@Override
				public void onClick(View v) {
					if (!ButtonUtil.isFastClick()) {
						// The delete request is skipped when the record's isDelete value is
						// already 2; otherwise it is sent with status 2.
						if (sourceList.get(position).getIsDelete() != 2) {
							GetDelAgentGood(sourceList.get(position)
									.getAgentGoodsID(), 2);
						}
					}
				}
			});
		} else {
			holder.rackStatusLL.setVisibility(View.GONE);
			holder.marketingPriceTv.setVisibility(View.VISIBLE);
			holder.profitTv.setVisibility(View.VISIBLE);
			holder.purchasePriceTv.setVisibility(View.VISIBLE);
			holder.sellerSumTv.setVisibility(View.VISIBLE);
			holder.saleSumTv.setVisibility(View.VISIBLE);
			holder.GroundingRL.setAlpha(1f);
			// Each price is formatted by NumberUtil.format2Decimals and shown after a fixed label
			// with a currency sign.
			holder.marketingPriceTv.setText("销售价:¥"
					+ NumberUtil.format2Decimals(sourceList.get(position)
							.getSalePrice())
					+ "");
			holder.profitTv.setText("利润:¥"
					+ NumberUtil.format2Decimals(sourceList.get(position)
							.getMoney())
					+ "");
			holder.purchasePriceTv.setText("进货价:¥"
					+ NumberUtil.format2Decimals(sourceList.get(position)
							.getPurchasePrice())
					+ "");
			holder.sellerSumTv.setText(NumberUtil
					.format2DecimalsByTenThousand(sourceList.get(position)
							.getNumber())
					+ "人在卖");
			// The sale count is turned into a string before formatting, unlike the seller count
			// above, which is passed as is.
			holder.saleSumTv.setText("销量:"
					+ NumberUtil.format2DecimalsByTenThousand(sourceList.get(
							position).getSaleCount()
							+ ""));

			// Tapping the image opens ProductGroundingActivity with action "ProductManage" and the
			// record as an extra, using request code 100.
			holder.imgRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ButtonUtil.isFastClick()) {
						Intent mIntent = new Intent(context,
								ProductGroundingActivity.class);
						mIntent.setAction("ProductManage");
						mIntent.putExtra("AgentProductInfo",
								sourceList.get(position));
						mIntent.putExtra("AgentProductInfo",
								sourceList.get(position));
						// The fragment is preferred when present, so its onActivityResult receives
						// the result; otherwise the host activity does.
						if (fragment != null) {
							fragment.startActivityForResult(mIntent, 100);
						} else {
							context.startActivityForResult(mIntent, 100);
						}
					}
				}
			});
			
			holder.DelRL.setOnClickListener(new View.OnClickListener () {
				@Override
				public void onClick(View v) {
					if (!ButtonUtil.isFastClick()) {
						if (sourceList.get(position).getIsDelete() != 2) {
							GetDelAgentGood(sourceList.get(position)
									.getAgentGoodsID(), 2);
						}
					}
				}
			});
			
			holder.GroundingRL.setOnClickListener(new View.OnClickListener () {
				@Override
				public void onClick(View v) {
					if (!ButtonUtil.isFastClick()) {
					// When isChangePrice is 2, the grounding screen is opened. Any other value
					// sends a status update with status 1 directly, without opening the screen.
					if (sourceList.get(position).getIsChangePrice() == 2) {
						Intent mIntent = new Intent(context,
								ProductGroundingActivity.class);
						mIntent.setAction("ProductManage");
						mIntent.putExtra("AgentProductInfo",
								sourceList.get(position));
						if (fragment != null) {
							fragment.startActivityForResult(mIntent, 100);
						} else {
							context.startActivityForResult(mIntent, 100);
						}
					} else {
						getUpdateGoodStatus(sourceList.get(position)
								.getAgentGoodsID(), 1);
					}
					}
				}
			});
			
			
		}
		return convertView;
	}

	/**
	 * Shared by every row's MyClick; it holds the layout toggled most recently, so only one row
	 * stays expanded through these taps.
	 */
	private ExpandableLayout mLastExpandable;

	private class MyClick implements View.OnClickListener {
		private ExpandableLayout mExpandableLayout;
		private ImageView mAnimView;
		private int position;

		public MyClick(ExpandableLayout mExpandableLayout, ImageView mAnimView,
				int position) {
			super();
			this.mExpandableLayout = mExpandableLayout;
			this.mAnimView = mAnimView;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// exeAnmi toggles the layout and animates the given arrow view.
			mExpandableLayout.exeAnmi(mAnimView);
			// collapse the previously expanded item when another one is toggled
			if (null != mLastExpandable) {
				if (mLastExpandable != mExpandableLayout
						&& mLastExpandable.getContentLayout().getVisibility() == View.VISIBLE) {
					// The previous row's arrow is found again by id inside that layout, because
					// its MyClick instance is not kept here.
					mLastExpandable.exeAnmi(mLastExpandable
							.findViewById(R.id.adapterview_iv_opt));
				}
			}
			mLastExpandable = mExpandableLayout;
		}
	}

	private class ViewHolder {
		private RelativeLayout imgRl;
		private NetworkImageView productImgIv;
		private TextView productNameTv;
		private TextView marketingPriceTv;
		private TextView profitTv;
		private TextView purchasePriceTv;
		private TextView sellerSumTv;
		private TextView saleSumTv;
		private ExpandableLayout mExpandableLayout;
		private ImageView animView;
		private RelativeLayout GroundingRL;
		private RelativeLayout DelRL;

		private LinearLayout rackStatusLL;
	}

	/**
	 * 删除货品
	 */
	private void GetDelAgentGood(String AgentGoodsID, final int IsDel) {
		// Builds a relative endpoint path with the goods ID and the status value as query
		// parameters; HttpUtil resolves the rest of the URL.
		String url = "GetDelAgentGood?AgentGoodsID=" + AgentGoodsID + "&Status="
				+ IsDel;
		HttpUtil.get(url, new JsonRequestCallBack(context) {
			@Override
			protected void success(String responseState, ResponseInfo<String> t,
					String sourceText) {
			}

			@Override
			protected void success(boolean isSuccess, String responseState,
					ResponseInfo<String> t, String sourceText) {
				// super.success runs first so that JsonRequestCallBack's shared handling happens
				// before the list is refreshed.
				super.success(isSuccess, responseState, t, sourceText);
				if (isSuccess) {
					// Only a successful response triggers the refresh; failure and cancel are
					// empty, so the list stays unchanged on error.
					listener.onRefleshUI();
				}
			}

			@Override
			protected void failure(HttpException error, String msg) {
			}

			@Override
			protected void cancel() {
			}
		});
	}

	/**
	 * 更新货品状态
	 */
	private void getUpdateGoodStatus(String AgentGoodID, final int Status) {

		// Same request pattern as GetDelAgentGood, against the status update endpoint, with the
		// status supplied by the caller.
		String url = "GetUpdateGoodStatus?AgentGoodsID=" + AgentGoodID
				+ "&Status=" + Status;
		// Unlike the delete request, this callback is built with an extra true argument to
		// JsonRequestCallBack.
		HttpUtil.get(url, new JsonRequestCallBack(context, true) {
			@Override
			protected void success(String responseState, ResponseInfo<String> t,
					String sourceText) {
			}

			@Override
			protected void success(boolean isSuccess, String responseState,
					ResponseInfo<String> t, String sourceText) {
				super.success(isSuccess, responseState, t, sourceText);
				if (isSuccess) {
					// On success the owner is asked to refresh, so the row shows the new status
					// once the data is reloaded.
					listener.onRefleshUI();
				}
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

/*
 * Backs an expandable product list for an agent's store: each AgentProductInfo row shows its image
 * and name, and when on sale (rack_status 1) also prices, profit, counts and delete, rack-change
 * and share actions. Delete and rack-change pass a fast-click guard (delete also a confirmation
 * dialog) and then send an HTTP GET. A successful reply removes the item from sourceList,
 * refreshes the list, updates the footer hint and folds the open row. Sharing goes through a
 * SharePopupWindow built with this adapter. The row's position is stored in currentPosition before
 * the popup starts, and the share methods read the item at that position to build ShareSdk
 * parameters for each platform.
 */
package com.galbenia.easystore.adapter.chen;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import com.android.volley.toolbox.NetworkImageView;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.StandardOfNiftyDialogBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnLauncherAble;
import com.galbenia.easystore.able.OnShareAble;
import com.galbenia.easystore.able.RefleshUIListener;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.product.AgentProductInfo;
import com.galbenia.easystore.json.service.product.ProductInfo;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.popupwindow.SharePopupWindow;
import com.galbenia.easystore.ui.product.ProductInfoActivity;
import com.galbenia.easystore.ui.product.productnew.ProductGroundingActivity;
import com.galbenia.easystore.utils.ButtonUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.ShareUtils;
import com.galbenia.easystore.utils.VolleyInstance;
import com.galbenia.easystore.utils.WindowUtil;
import com.tjerkw.slideexpandable.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * sourceList is the one backing list. The positions captured by click handlers and requests index
 * into it, so any removal must be followed by notifyDataSetChanged.
 */
public class ProductOnSaleAdapter2 extends BaseAdapter implements
		OnShareAble {
	private Activity context;
	/**
	 * May be null. When set, the price-change screen is started through it, so the result for
	 * request code 100 goes to the fragment rather than the activity.
	 */
	private Fragment fragment;
	/**
	 * Used only to reach its footer hint text after a successful delete or rack change.
	 */
	private ActionSlideExpandableListView bgaListView;
	private ArrayList<AgentProductInfo> sourceList;
	/**
	 * Holds the SharePopupWindow. It stays null if that constructor throws, and then the share
	 * action does nothing.
	 */
	private OnLauncherAble able;
	/**
	 * Built from the logged-in user's account, so JsonUtil.getUser must return a user or the
	 * constructor throws.
	 */
	private String mStrUrl;

	// 分享
	protected SharePopupWindow sharePopupWindow;
	// 当前点击对话方框位置
	private int currentPosition;

	/**
	 * The list is stored by reference, so removals made here also change the caller's list.
	 */
	public ProductOnSaleAdapter2(Activity context, Fragment fragment,
			ActionSlideExpandableListView bgaListView,
			ArrayList<AgentProductInfo> sourceList,
			RefleshUIListener refleshUIListener) {
		this.fragment = fragment;
		this.context = context;
		this.bgaListView = bgaListView;
		this.sourceList = sourceList;
		this.mStrUrl = "http://shop.example/invita/2/" + JsonUtil.getUser(context).getAccount();

		try {
			// The popup is handed this adapter. A failure here only prints the trace and leaves
			// able null.
			able = new SharePopupWindow(context, this);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 重置listview数据
	 * 
	 * @param data
	 */
	public void setData(ArrayList<AgentProductInfo> data) {
		// Keeps the reference rather than copying, so the caller and adapter keep sharing one
		// list.
		this.sourceList = data;
		notifyDataSetChanged();
	}

	/**
	 * listview数据后面追加
	 * 
	 * @param data
	 */
	public void addDataBehind(ArrayList<AgentProductInfo> data) {
		// Appends in place to the current list. A null argument would make addAll throw.
		this.sourceList.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sourceList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(R.layout.expandable_list_item, parent, false);

			holder.imgRl = (RelativeLayout) convertView.findViewById(R.id.item);
			holder.productImgIv = (NetworkImageView) convertView.findViewById(R.id.adapterview_iv_product_img);
			holder.productNameTv = (TextView) convertView.findViewById(R.id.adapterview_tv_product_name);
			holder.marketingPriceTv = (TextView) convertView.findViewById(R.id.adapterview_tv_marketing_price);
			holder.profitTv = (TextView) convertView.findViewById(R.id.adapterview_tv_profit);
			holder.purchasePriceTv = (TextView) convertView.findViewById(R.id.adapterview_tv_purchase_price);
			holder.sellerSumTv = (TextView) convertView.findViewById(R.id.adapterview_tv_seller_sum);
			holder.saleSumTv = (TextView) convertView.findViewById(R.id.adapterview_tv_sale_sum);

			holder.toggleButton = (ImageView) convertView.findViewById(R.id.expandable_toggle_button);

			holder.DelLL = (LinearLayout) convertView.findViewById(R.id.adapterview_ll_del);
			holder.GroundingLL = (LinearLayout) convertView.findViewById(R.id.adapterview_ll_grounding);
			holder.ShareLL = (LinearLayout) convertView.findViewById(R.id.adapterview_ll_share);
			holder.rackStatusLL = (LinearLayout) convertView.findViewById(R.id.adapterview_ll_rack_status);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ImageView mButton = holder.toggleButton;
		// The tag records which position this row now shows. The request callbacks compare it with
		// their own position before folding, so a row recycled for another item is not folded.
		mButton.setTag(position);

		String path = null;

		// img_url holds comma-separated image paths, and only the first is shown. For example,
		// "a.jpg,b.jpg" gives "a.jpg". When img_url is empty, path stays null and the image is
		// cleared with an empty URL.
		if (!TextUtils.isEmpty(sourceList.get(position).getImg_url())) {
			String[] listImg = sourceList.get(position).getImg_url().split(",");
			if (listImg != null && listImg.length > 0) {
				path = listImg[0];
			}
		}

		try {
			// The image host is prefixed to the relative path. An empty URL makes NetworkImageView
			// clear any picture left over from a recycled row.
			holder.productImgIv.setImageUrl(
					path == null ? "" : "http://img.example" + path,
					VolleyInstance.getInstance(context)
							.getmImageLoader());
		} catch (Exception e) {
			// On any failure the image is reset to empty so the row does not keep another
			// product's picture.
			e.printStackTrace();
			holder.productImgIv.setImageUrl("", VolleyInstance.getInstance(context).getmImageLoader());
		}
		holder.productNameTv.setText(sourceList.get(position).getGood_name());


		// By the existing labels, 1 is on sale and 2 is off the shelf. Any other value hides every
		// detail view and turns clicks off.
		switch (sourceList.get(position).getRack_status()) {
			// 销售中
			case 1:
				holder.rackStatusLL.setVisibility(LinearLayout.GONE);
				holder.marketingPriceTv.setVisibility(TextView.VISIBLE);
				holder.profitTv.setVisibility(TextView.VISIBLE);
				holder.purchasePriceTv.setVisibility(TextView.VISIBLE);
				holder.sellerSumTv.setVisibility(TextView.VISIBLE);
				holder.saleSumTv.setVisibility(TextView.VISIBLE);
				// Set back to true because a row recycled from case 2 or default left it false.
				holder.imgRl.setClickable(true);

				holder.marketingPriceTv.setText(
						"销售价:¥" + NumberUtil.format2Decimals(
								sourceList.get(position).getSalePrice()));
				holder.profitTv.setText("利润:¥" + NumberUtil.format2Decimals(
						sourceList.get(position).getMoney()));
				holder.purchasePriceTv
						.setText("进货价:¥"
								+ NumberUtil.format2Decimals(sourceList
										.get(position).getPurchasePrice()));
				// The labels read "<count>人在卖" (people selling) and "销量:<count>" (sales).
				// getSaleCount is turned into a string before formatting.
				holder.sellerSumTv.setText(NumberUtil.format2DecimalsByTenThousand(
								sourceList.get(position).getNumber())
								+ "人在卖");
				holder.saleSumTv.setText("销量:"
						+ NumberUtil.format2DecimalsByTenThousand(sourceList
								.get(position).getSaleCount() + ""));

				holder.imgRl.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// IsChangePrice 2 opens the grounding screen in price-change mode with the
						// whole item. Any other value opens the product detail screen with the
						// goods id (as id and as brand_id), the type, and a ProductInfo holding
						// only the name and image list.
						if (sourceList.get(position).getIsChangePrice()==2) {
							Intent intent = new Intent(context, ProductGroundingActivity.class);
							intent.setAction("ProductManage");
							intent.putExtra("AgentProductInfo", sourceList.get(position));
							intent.putExtra("ActionChangePrice","ActionChangePrice");
							// Starting through the fragment sends the result for request 100 to
							// the fragment's onActivityResult. Without a fragment, the activity
							// gets it.
							if (fragment != null) {
								fragment.startActivityForResult(intent,100);
							}else {
								context.startActivityForResult(intent,100);
							}
						} else {
							Intent intent = new Intent(context, ProductInfoActivity.class);
							intent.putExtra("id", sourceList.get(position).getGoods_id() + "");
							intent.putExtra("brand_id", sourceList.get(position).getGoods_id());
							intent.putExtra("type", sourceList.get(position).getType());
							ProductInfo mProductInfo = new ProductInfo();
							mProductInfo.setGood_name(sourceList.get(position).getGood_name());
							mProductInfo.setImg_url(sourceList.get(position).getImg_url());
							intent.putExtra("entity", mProductInfo);
							context.startActivity(intent);
						}
					}
				});

				holder.DelLL.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// isFastClick filters repeated taps, so one quick double tap cannot open
						// two dialogs.
						if (!ButtonUtil.isFastClick()) {
							final StandardOfNiftyDialogBuilder dialogBuilder = StandardOfNiftyDialogBuilder.getInstance(context);
							dialogBuilder.isCancelableOnTouchOutside(true).
								withTitle("删除商品").
								withMessage("确定要删除吗?")
								.withButton1Text("确定")
								.withButton2Text("取消")
								.withDuration(300)
								.withEffect(Effectstype.Fadein)
								.setButton1Click(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// IsDelete 2 is treated as already deleted: a toast is
										// shown and no request goes out. Otherwise the delete is
										// sent with status 2, and the dialog closes at once
										// without waiting for the reply.
										if (sourceList.get(position).getIsDelete()==2) {
											WindowUtil.showToast(context, "该商品已经被删除！");
											dialogBuilder.dismiss();
										} else {
											GetDelAgentGood(mButton, sourceList.get(position).getAgentGoodsID(),2,position);
											dialogBuilder.dismiss();
										}
									}
								}).setButton2Click(new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialogBuilder.dismiss();
									}
								})
								.show();
						}
					}
				});
			// Sends a rack status change with status 2 for this item. On success the item leaves
			// this list.
			holder.GroundingLL.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ButtonUtil.isFastClick()) {
						getUpdateGoodStatus(mButton, sourceList.get(position).getAgentGoodsID(),2,position);
					}

				}
			});
			holder.ShareLL.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ButtonUtil.isFastClick()) {
						// Must be set before able.start(), because the share methods find the item
						// only through currentPosition.
						currentPosition = position;
						if (able != null) {
							able.start();
						}
					}
				}
			});
				break;
			// 下架
			case 2:
				holder.rackStatusLL.setVisibility(LinearLayout.VISIBLE);
				holder.marketingPriceTv.setVisibility(TextView.GONE);
				holder.profitTv.setVisibility(TextView.GONE);
				holder.purchasePriceTv.setVisibility(TextView.GONE);
				holder.sellerSumTv.setVisibility(TextView.GONE);
				holder.saleSumTv.setVisibility(TextView.GONE);
				holder.imgRl.setClickable(false);
				// A row recycled from case 1 would keep listeners bound to its old position.
				holder.DelLL.setOnClickListener(null);
				holder.GroundingLL.setOnClickListener(null);
				holder.ShareLL.setOnClickListener(null);
				break;
			default:
				// Unlike case 2, rackStatusLL is hidden too, so the row shows only its image and
				// name.
				holder.rackStatusLL.setVisibility(LinearLayout.GONE);
				holder.marketingPriceTv.setVisibility(TextView.GONE);
				holder.profitTv.setVisibility(TextView.GONE);
				holder.purchasePriceTv.setVisibility(TextView.GONE);
				holder.sellerSumTv.setVisibility(TextView.GONE);
				holder.saleSumTv.setVisibility(TextView.GONE);
				holder.GroundingLL.setClickable(false);
				holder.DelLL.setClickable(false);
				holder.imgRl.setClickable(false);
				holder.ShareLL.setClickable(false);
		}
		return convertView;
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

		private ImageView toggleButton;
		private LinearLayout DelLL, GroundingLL, ShareLL,rackStatusLL;
	}

	/**
	 * 更新商品上下架
	 * @param AgentGoodsID
	 * @param Status
	 */
	private void getUpdateGoodStatus(final ImageView button,final String AgentGoodsID,final int Status,final int position){
		// Read when the call is made, so the position must still be valid at that moment or get
		// throws.
		final AgentProductInfo item = sourceList.get(position);
		HttpUtil.get("GetUpdateGoodStatus?AgentGoodsID="+AgentGoodsID+"&Status="+Status, new JsonRequestCallBack(context,true) {

			@Override
			protected void success(String jsonText,
					ResponseInfo<String> responseInfo, String sourceText) {

			}

			@Override
			protected void success(boolean isSuccess, String jsonText,
					ResponseInfo<String> responseInfo, String sourceText) {
				super.success(isSuccess, jsonText, responseInfo, sourceText);
				if (isSuccess) {
					// The item is removed itself, since an earlier reply may have shifted the
					// positions. setData is handed the same list only so that notifyDataSetChanged runs.
					sourceList.remove(item);
					setData(sourceList);
					// The footer shows "暂无数据" (no data) for an empty list, or else "已加载完,共N条数据"
					// with N the remaining count. For example, removing one of 4 items gives N =
					// 3.
					if (sourceList.size()==0) {
						bgaListView.getmFooterView().getmHintView().setText("暂无数据");
					}else {
						bgaListView.getmFooterView().getmHintView().setText("已加载完,共"+sourceList.size()+"条数据");
					}
					//手动fold
					if (button != null && position == ((Integer) button.getTag())) {
						// Clicking the toggle collapses the panel left open on the removed row.
						// The check above skips this once the toggle has been rebound to another
						// position.
						button.performClick();
					}
				}
			}

			@Override
			protected void failure(HttpException exception, String message) {

			}

			@Override
			protected void cancel() {

			}
		});
	}

	/**
	 * 删除代理商品
	 * @param AgentGoodsID
	 * @param IsDel
	 */
	private void GetDelAgentGood(final ImageView button,final String AgentGoodsID,final int IsDel,final int position){
		// Captured before the request, so the reply removes this object and not whatever sits at
		// position when it arrives.
		final AgentProductInfo item = sourceList.get(position);
		HttpUtil.get("GetDelAgentGood?AgentGoodsID="+AgentGoodsID+"&Status="+IsDel, new JsonRequestCallBack(context) {

			@Override
			protected void success(String jsonText,
								   ResponseInfo<String> responseInfo, String sourceText) {

			}

			@Override
			protected void success(boolean isSuccess, String jsonText,
								   ResponseInfo<String> responseInfo, String sourceText) {
				super.success(isSuccess, jsonText, responseInfo, sourceText);
				if (isSuccess) {
					sourceList.remove(item);
					setData(sourceList);
					if (sourceList.size()==0) {
						bgaListView.getmFooterView().getmHintView().setText("暂无数据");
					}else {
						bgaListView.getmFooterView().getmHintView().setText("已加载完,共"+sourceList.size()+"条数据");
					}
					//手动fold
					if (button != null && position == ((Integer) button.getTag())) {
						button.performClick();
					}
				}
			}
			@Override
			protected void failure(HttpException exception, String message) {

			}

			@Override
			protected void cancel() {

			}
		});
	}
	@Override
	public void shareSinaWeibo(ShareUtils shareUtils) {
		AgentProductInfo agentProductInfo = sourceList.get(currentPosition);
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setText(context.getResources().getString(
				R.string.text_product_share)
				+ "http://shop.example/good/"
				+ agentProductInfo.getAgentGoodsID() + "/3");
		sp.setShareType(Platform.SHARE_TEXT);
		shareUtils.shareSinaWeibo(sp,
				new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int arg1,
							Throwable arg2) {
						WindowUtil.showSuccessDialog(context,
								"分享失败!");
					}

					@Override
					public void onComplete(Platform platform, int arg1,
							HashMap<String, Object> arg2) {
					}

					@Override
					public void onCancel(Platform platform, int arg1) {
						WindowUtil.showSuccessDialog(context,
								"分享取消!");
					}
				});
	}

	@Override
	public void shareQQ(ShareUtils shareUtils) {
		AgentProductInfo agentProductInfo = sourceList.get(currentPosition);
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle(agentProductInfo.getGood_name());
		sp.setText(context.getResources().getString(
				R.string.text_product_share));
		sp.setTitleUrl("http://shop.example/good/" + agentProductInfo.getAgentGoodsID() + "/2");
		try {
			// Uses the first path in img_url. A null img_url throws inside the try, so the card is
			// sent without an image rather than not at all.
			sp.setImageUrl("http://img.example"
					+ sourceList.get(currentPosition).getImg_url().split(",")[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		shareUtils.shareQQChat(sp, new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int arg1, Throwable arg2) {
			}

			@Override
			public void onComplete(Platform platform, int arg1,
					HashMap<String, Object> arg2) {
			}

			@Override
			public void onCancel(Platform platform, int arg1) {
			}
		});
	}

	@Override
	public void shareQZone(ShareUtils shareUtils) {
		AgentProductInfo agentProductInfo = sourceList.get(currentPosition);
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(agentProductInfo.getGood_name());
		sp.setTitleUrl("http://shop.example/good/" + agentProductInfo.getAgentGoodsID() + "/2");
		sp.setText(context.getResources().getString(
				R.string.text_product_share));
		try {
			sp.setImageUrl("http://img.example"
					+ sourceList.get(currentPosition).getImg_url().split(",")[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		// The outcome is ignored, since all three listener methods are empty.
		shareUtils.shareQzone(sp, new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int arg1, Throwable arg2) {
			}

			@Override
			public void onComplete(Platform platform, int arg1,
					HashMap<String, Object> arg2) {
			}

			@Override
			public void onCancel(Platform platform, int arg1) {
			}
		});
	}

	@Override
	public void shareWxChat(ShareUtils shareUtils) {
		AgentProductInfo agentProductInfo = sourceList.get(currentPosition);
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setTitle(agentProductInfo.getGood_name());
		sp.setText(context.getResources().getString(
				R.string.text_product_share));
		if (!TextUtils.isEmpty(agentProductInfo.getAgentGoodsID())) {
			sp.setUrl("http://shop.example/good/" + agentProductInfo.getAgentGoodsID()+"/1");
		}
		try {
			// Any exception here, such as a null img_url, leaves the image unset and the share
			// still goes ahead.
			String path = "http://img.example"
					+ sourceList.get(currentPosition).getImg_url().split(",")[0];
			if (!TextUtils.isEmpty(path)) {
				sp.setImageUrl("http://img.example"
						+ sourceList.get(currentPosition).getImg_url()
								.split(",")[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		shareUtils.shareWxChat(sp, new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int arg1, Throwable arg2) {
			}

			@Override
			public void onComplete(Platform platform, int arg1,
					HashMap<String, Object> arg2) {
			}

			@Override
			public void onCancel(Platform platform, int arg1) {
			}
		});
	}

	@Override
	public void shareWxMoments(ShareUtils shareUtils) {
		AgentProductInfo agentProductInfo = sourceList.get(currentPosition);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setTitle(agentProductInfo.getGood_name());
		sp.setText(context.getResources().getString(
				R.string.text_product_share));
		if (!TextUtils.isEmpty(agentProductInfo.getAgentGoodsID())) {
			sp.setUrl("http://shop.example/good/" + agentProductInfo.getAgentGoodsID()+"/1");
		}
		try {
			String path = "http://img.example"
					+ sourceList.get(currentPosition).getImg_url().split(",")[0];
			if (!TextUtils.isEmpty(path)) {
				sp.setImageUrl("http://img.example"
						+ sourceList.get(currentPosition).getImg_url()
						.split(",")[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		shareUtils.shareWXMoments(sp, new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int arg1, Throwable arg2) {
			}

			@Override
			public void onComplete(Platform platform, int arg1,
					HashMap<String, Object> arg2) {
			}

			@Override
			public void onCancel(Platform platform, int arg1) {
			}
		});
	}
}

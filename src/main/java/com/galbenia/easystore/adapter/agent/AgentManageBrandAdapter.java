/*
 * Binds agent brand records to list rows and wires the actions on each row. A row shows the brand
 * name, logo, level, invite code and the total profit, with the amount in red. On type 2 rows,
 * tapping the row opens a subordinate screen, and the invite button records its row in
 * currentIndex before opening the share popup. The popup calls back into one of the share methods,
 * each of which reads sourceList at currentIndex and builds an invitation link from mStrUrl plus
 * that brand's invite code. The stop button records its row in stopCurrentIndex and asks for
 * confirmation; if the server reports success, the owning activity reloads with getData(1).
 */
package com.galbenia.easystore.adapter.agent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.StandardOfNiftyDialogBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnLauncherAble;
import com.galbenia.easystore.able.OnShareAble;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.common.Common;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.agent.AgentBrand;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.popupwindow.SharePopupWindow;
import com.galbenia.easystore.ui.agent.AgentManageActivity;
import com.galbenia.easystore.ui.agent.SubordinateActivity;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.ShareUtils;
import com.galbenia.easystore.utils.ViewHolder;
import com.galbenia.easystore.utils.WindowUtil;
import com.galbenia.easystore.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements OnShareAble so the SharePopupWindow, built with this adapter as its callback, can
 * route the chosen platform back to the matching share method.
 */
public class AgentManageBrandAdapter extends EasyStoreBaseAdapter<AgentBrand> implements OnShareAble {

	/**
	 * Read once from the stored user at construction and sent as AgentID in the stop request.
	 */
	private String agentId;// 人员编号

	/**
	 * Invitation base link built in the constructor and ending with the account; every share
	 * appends "/" and the brand's invite code to it.
	 */
	private String mStrUrl;

	/**
	 * Share popup created with this adapter as its callback; start() shows it.
	 */
	private OnLauncherAble able;

	/**
	 * Account put in front of every share analytics event string.
	 */
	private String userAccount;

	/**
	 * Row of the last pressed invite button; the share methods get no row argument, so this must
	 * be set before able.start() is called.
	 */
	private int currentIndex;
	/**
	 * Row of the last pressed stop button, read when the confirm button is pressed rather than
	 * captured when the row was bound.
	 */
	private int stopCurrentIndex;

	private AlertDialog alertDialog;

	/**
	 * Owning screen, asked to reload through getData(1) after a stop succeeds.
	 */
	private AgentManageActivity activity;

	public AgentManageBrandAdapter(Activity context, int layoutID,
			ArrayList<AgentBrand> sourceList, ListView mListView,
			AgentManageActivity activity) {
		super(context, layoutID, sourceList, mListView);
		this.activity = activity;
		agentId = JsonUtil.getUser(context).getSiteUnionUserID();
		userAccount = JsonUtil.getUser(context).getAccount();
		able = new SharePopupWindow(context, this);

		currentIndex = 0;
		stopCurrentIndex = 0;

		// Segments are joined with "/" as host, "invita", 2, then the account, so sharing a brand
		// whose invite code is C yields the base link followed by "/C".
		mStrUrl = new StringBuilder("http://")
				.append("shop.example").append("/")
				.append("invita").append("/")
				.append(2).append("/").append(
						JsonUtil.getUser(context).getAccount()).toString();
	}

	/**
	 * Called for each visible row by the base adapter with a possibly recycled view, so listeners
	 * and visibility are set again on every bind. Type 1 clears the row click listener so that a
	 * view reused from a type 2 row does not keep its handler.
	 */
	@Override
	protected void loadData(final AgentBrand entity, final int position,
			View convertView, ViewGroup parent) {
		CircleImageView iv_image = ViewHolder
				.getView(convertView, R.id.iv_image);

		TextView brand_name = ViewHolder
				.getView(convertView, R.id.brand_name);

		TextView tv_agent = ViewHolder.getView(convertView, R.id.tv_agent);

		TextView tv_money = ViewHolder.getView(convertView, R.id.tv_money);

		TextView tv_invite = ViewHolder.getView(convertView, R.id.tv_invite);

		Button btn_invite = ViewHolder.getView(convertView, R.id.btn_invite);

		Button btn_stop = ViewHolder.getView(convertView, R.id.btn_stop);

		// Type 1 rows are labelled with a distributor level and get no invite controls and no row
		// tap.
		if (entity.getType() == 1) {
			btn_invite.setVisibility(View.GONE);
			tv_invite.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
			tv_agent.setText(new StringBuilder("分销商等级：").append(
					entity.getLevelName()).toString());
		} else if (entity.getType() == 2) {
			btn_invite.setVisibility(View.VISIBLE);
			tv_agent.setText(new StringBuilder("代理商：").append(
					entity.getLevelName()).toString());
			tv_invite.setVisibility(View.VISIBLE);
			tv_invite.setText("");
			// The entity goes to SubordinateActivity as an Intent extra, which requires AgentBrand
			// to be Serializable or Parcelable for this overload.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, SubordinateActivity.class);
					i.putExtra("entity", entity);
					context.startActivity(i);
				}
			});

			btn_invite.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is captured for this binding; storing it lets the later share
					// callback know which brand to share.
					currentIndex = position;
					able.start();
				}
			});

			// Without an invite code there is no link to share, so both invite views are hidden
			// again even though they were made visible above.
			if (TextUtils.isEmpty(entity.getInviteCode())) {
				btn_invite.setVisibility(View.GONE);
				tv_invite.setVisibility(View.GONE);
			} else {
				btn_invite.setVisibility(View.VISIBLE);
				tv_invite.setVisibility(View.VISIBLE);
				tv_invite.setText(new StringBuilder("邀请码：").append(
						entity.getInviteCode()).toString());
			}
		}

		brand_name.setText(entity.getBrandName());

		// The amount comes from NumberUtil.format2Decimals and follows the prefix and the currency
		// sign.
		String money = new StringBuilder("总利润:").append("￥").append(
				NumberUtil.format2Decimals(entity.getMoney())).toString();

		SpannableStringBuilder style = new SpannableStringBuilder(money);

		// The prefix 总利润: is 4 characters, so the span from index 4 colours the currency sign and
		// amount. For an amount of 12.50 the text has 10 characters and characters 4 through 9 are
		// red.
		style.setSpan(new ForegroundColorSpan(Color.RED), 4, money.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv_money.setText(style);

		btn_stop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index is saved before the dialog opens because the confirm handler looks the
				// brand up by this field.
				stopCurrentIndex = position;

				final StandardOfNiftyDialogBuilder dialogBuilder = StandardOfNiftyDialogBuilder
						.getInstance(context);

				dialogBuilder.isCancelableOnTouchOutside(true)
						.withTitle("提示").withMessage("确定终止该商品代理吗？")
						.withButton1Text("是").withButton2Text("否")
						.withDuration(700).withEffect(Effectstype.Fadein)
						.setButton1Click(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// The brand is re-read from sourceList by the stored index,
								// shadowing the entity bound to this row.
								final AgentBrand entity = sourceList
										.get(stopCurrentIndex);

								// The query carries the agent ID and the brand's manufacturer
								// brand ID. The raw success, failure and cancel overrides are
								// empty, so only the boolean success path reacts.
								HttpUtil
										.get(new StringBuilder(
												"GetIsForbidBrnad?AgentID=")
												.append(agentId)
												.append("&ManufacturerBrandID=")
												.append(
														entity
																.getManufacturerBrandID())
												.toString(),
												new JsonRequestCallBack(
														context) {
													@Override
													protected void success(
															String xmlText,
															ResponseInfo<String> responseInfo,
															String tag) {

													}

													@Override
													protected void failure(
															HttpException error,
															String msg) {

													}

													@Override
													protected void success(
															boolean success,
															String result,
															ResponseInfo<String> responseInfo,
															String tag) {
														// The base handling runs first; only when the server
														// reports success is the list reloaded.
														super.success(success,
																result,
																responseInfo,
																tag);
														if (success) {
															activity.getData(1);
														}
													}

													@Override
													protected void cancel() {

													}
												});
								// The dialog closes right after the request is sent, without
								// waiting for the response.
								dialogBuilder.dismiss();
							}
						}).setButton2Click(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialogBuilder.dismiss();
							}
						}).show();

			}
		});

		// The logo is loaded last, into the circular image view of this row.
		BitmapUtil.getInstance(context).displayImage(iv_image,
				entity.getLogo());

	}

	/**
	 * Weibo gets a single text that holds the slogan, the brand name and the link, since no
	 * separate URL field is set.
	 */
	@Override
	public void shareSinaWeibo(ShareUtils shareUtils) {
		final AgentBrand agentBrand = sourceList.get(currentIndex);
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setText(new StringBuilder("赚钱啦！")
				.append(agentBrand.getBrandName())
				.append(
						"品牌火爆招募中！ "
								+ "                最优质的商品，最低的价格，诚邀您的加入！")
				.append(mStrUrl).append("/").append(
						agentBrand.getInviteCode()).toString());
		shareUtils.shareSinaWeibo(sp, new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int arg1, Throwable arg2) {
				// Failure and cancel are both shown through showSuccessDialog, each with its own
				// message.
				WindowUtil.showSuccessDialog(context, "分享失败!");
			}

			@Override
			public void onComplete(Platform platform, int arg1,
					HashMap<String, Object> arg2) {
				// The analytics event string is account + platform tag + share text + link.
				// A null account reads "null", not an exception.
				WindowUtil.tcOnEvent(context,
						Common.SHARE_SUCCESS,
						userAccount + Common.SHARE_SINA_WEIBO + "赚钱啦！"
								+ agentBrand.getBrandName()
								+ "品牌火爆招募中！ "
								+ "                最优质的商品，最低的价格，诚邀您的加入！"
								+ mStrUrl + "/" + agentBrand.getInviteCode());
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				WindowUtil.showSuccessDialog(context, "分享取消!");
			}
		});
	}

	/**
	 * QQ gets the brand name as title, the slogan as text, and the invite link as both title link
	 * and URL, shared as a web page.
	 */
	@Override
	public void shareQQ(ShareUtils shareUtils) {
		final AgentBrand agentBrand = sourceList.get(currentIndex);
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle(agentBrand.getBrandName());
		sp.setText(new StringBuilder("赚钱啦！")
				.append(agentBrand.getBrandName())
				.append(
						"品牌火爆招募中！ "
								+ "                最优质的商品，最低的价格，诚邀您的加入！")
				.toString());
		sp.setTitleUrl(new StringBuilder(mStrUrl).append("/").append(
				agentBrand.getInviteCode()).toString());
		sp.setUrl(new StringBuilder(mStrUrl).append("/").append(
				agentBrand.getInviteCode()).toString());
		// The image is set only for a non-empty logo, so an empty string is never passed as the
		// image URL.
		if (!TextUtils.isEmpty(agentBrand.getLogo())) {
			sp.setImageUrl(agentBrand.getLogo());
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		shareUtils.shareQQChat(sp, new PlatformActionListener() {

			// Errors and cancellations are ignored here, and no dialog is shown.
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {

			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				// Unlike the Weibo event, this event string is account, platform tag and link
				// only, without the share text.
				WindowUtil.tcOnEvent(context,
						Common.SHARE_SUCCESS,
						userAccount + Common.SHARE_QQ + mStrUrl + "/"
								+ agentBrand.getInviteCode());
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {

			}
		});
	}

	/**
	 * QZone also fills site name and site URL, reusing the slogan text and the invite link for
	 * them.
	 */
	@Override
	public void shareQZone(ShareUtils shareUtils) {
		final AgentBrand agentBrand = sourceList.get(currentIndex);
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(agentBrand.getBrandName());
		sp.setTitleUrl(new StringBuilder(mStrUrl).append("/").append(
				agentBrand.getInviteCode()).toString());
		sp
				.setText(new StringBuilder("赚钱啦！")
						.append(agentBrand.getBrandName())
						.append(
								"品牌火爆招募中！ "
										+ "                最优质的商品，最低的价格，诚邀您的加入！")
						.toString());
		if (!TextUtils.isEmpty(agentBrand.getLogo())) {
			sp.setImageUrl(agentBrand.getLogo());
		}
		sp.setSite(new StringBuilder("赚钱啦！").append(agentBrand.getBrandName())
				.append(
						"品牌火爆招募中！ "
								+ "                最优质的商品，最低的价格，诚邀您的加入！")
				.toString());
		sp.setSiteUrl(new StringBuilder(mStrUrl).append("/").append(
				agentBrand.getInviteCode()).toString());

		sp.setShareType(Platform.SHARE_WEBPAGE);
		// Only onComplete reacts, logging the QZone tag with the invite link.
		shareUtils.shareQzone(sp, new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {

			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				WindowUtil.tcOnEvent(context,
						Common.SHARE_SUCCESS,
						userAccount + Common.SHARE_QQ_ZONE + mStrUrl + "/"
								+ agentBrand.getInviteCode());
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {

			}
		});
	}

	/**
	 * WeChat chat gets title, text, invite link and, when present, the logo.
	 */
	@Override
	public void shareWxChat(ShareUtils shareUtils) {
		final AgentBrand agentBrand = sourceList.get(currentIndex);
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setTitle(agentBrand.getBrandName());
		sp.setText(new StringBuilder("赚钱啦！")
				.append(agentBrand.getBrandName())
				.append(
						"品牌火爆招募中！ "
								+ "                最优质的商品，最低的价格，诚邀您的加入！")
				.toString());
		sp.setUrl(new StringBuilder(mStrUrl).append("/").append(
				agentBrand.getInviteCode()).toString());
		if (!TextUtils.isEmpty(agentBrand.getLogo())) {
			sp.setImageUrl(agentBrand.getLogo());
		}
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		shareUtils.shareWxChat(sp, new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {

			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				// The event is logged with the SHARE_WECHAT tag and the invite link.
				WindowUtil.tcOnEvent(context,
						Common.SHARE_SUCCESS,
						userAccount + Common.SHARE_WECHAT + mStrUrl + "/"
								+ agentBrand.getInviteCode());
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {

			}
		});
	}

	/**
	 * Builds the same fields as shareWxChat but sends them through shareWXMoments.
	 */
	@Override
	public void shareWxMoments(ShareUtils shareUtils) {
		final AgentBrand agentBrand = sourceList.get(currentIndex);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setTitle(agentBrand.getBrandName());
		sp.setText(new StringBuilder("赚钱啦！")
				.append(agentBrand.getBrandName())
				.append(
						"品牌火爆招募中！ "
								+ "                最优质的商品，最低的价格，诚邀您的加入！")
				.toString());
		sp.setUrl(new StringBuilder(mStrUrl).append("/").append(
				agentBrand.getInviteCode()).toString());
		if (!TextUtils.isEmpty(agentBrand.getLogo())) {
			sp.setImageUrl(agentBrand.getLogo());
		}
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		shareUtils.shareWXMoments(sp, new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {

			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				// Uses the same SHARE_WECHAT tag as shareWxChat, so events from chat and moments
				// carry identical strings.
				WindowUtil.tcOnEvent(context,
						Common.SHARE_SUCCESS,
						userAccount + Common.SHARE_WECHAT + mStrUrl + "/"
								+ agentBrand.getInviteCode());
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {

			}
		});
	}

}

/*
 * Binds a list of InviteCode items into rows that show a level icon, an image, the brand name and
 * the invite code, plus a share panel that opens and closes and holds five platform icons. Each
 * bind of a row gets its own list of chosen platforms, and each icon's selected state always
 * matches whether its platform is in that list. The row's action button stores the row position in
 * currentIndex and then hands the list and this adapter to OneKeyShareUtils. The five share-param
 * getters are the callbacks for that share, and each reads the item at currentIndex. Tapping the
 * row body opens BrandProductActivity for the item's brand.
 */
package com.galbenia.easystore.adapter.agent;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galbenia.easystore.R;
import com.galbenia.easystore.json.service.agent.InviteCode;
import com.galbenia.easystore.ui.agent.BrandProductActivity;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.OneKeyShareUtils;
import com.galbenia.easystore.utils.OneKeyShareUtils.Share_Platform;
import com.galbenia.easystore.utils.OneKeyShareUtils.onShareParamsAble;
import com.galbenia.easystore.utils.ViewHolder;
import com.galbenia.easystore.utils.WindowUtil;
import com.galbenia.easystore.view.CircleImageView;

import java.util.ArrayList;

public class InviteCodeAdapter extends BaseAdapter implements onShareParamsAble {
	private ArrayList<InviteCode> arrayList;
	private Context context;
	/**
	 * Starts at 0 and is written only by the action button, just before a share starts. This keeps
	 * the share-param getters reading the row whose button was tapped, whichever rows were bound
	 * since.
	 */
	private int currentIndex;					//当前选中的所有分享的条目

	public InviteCodeAdapter(Context context, ArrayList<InviteCode> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
		currentIndex = 0;
	}

	@Override
	public int getCount() {

		return arrayList.size();
	}

	/**
	 * Keeps the caller's list as the backing list rather than copying it, so later changes the
	 * caller makes to that list show up after the next notify.
	 */
	public void setData(ArrayList<InviteCode> arrayList) {
		this.arrayList = arrayList;
		notifyDataSetChanged();
	}

	/**
	 * Appends into whichever list is currently held, which is the caller's list from the
	 * constructor or from setData, so that caller list grows as well.
	 */
	public void addData(ArrayList<InviteCode> arrayList) {
		this.arrayList.addAll(arrayList);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {

		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so ids follow list order and change when setData or
		// addData reshuffles items.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a recycled row still holding an earlier item's state, which is
		// why the selection, listeners and text below are all reset on every bind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_agent_invite_code_item, null);
		}
		final InviteCode code = arrayList.get(position);
		CircleImageView imageView = ViewHolder.getView(convertView, R.id.iv_image);
		TextView textName = ViewHolder.getView(convertView, R.id.tv_name);
		TextView textCode = ViewHolder.getView(convertView, R.id.tv_invite_code);
		ImageView ratingBar = ViewHolder.getView(convertView, R.id.ratingbar);
		final LinearLayout layoutShare = ViewHolder.getView(convertView, R.id.layout_share);
		Button btnShare = ViewHolder.getView(convertView, R.id.btn_share);
		RelativeLayout layout = ViewHolder.getView(convertView, R.id.layout);
		ImageView mImgWeixin = ViewHolder.getView(convertView, R.id.iv_weixin);
		ImageView mImgFriend = ViewHolder.getView(convertView, R.id.iv_friend);
		ImageView mImgSina = ViewHolder.getView(convertView, R.id.iv_sina);
		ImageView mImgQQ = ViewHolder.getView(convertView, R.id.iv_qq);
		ImageView mImgQzone = ViewHolder.getView(convertView, R.id.iv_qzone);
		Button mBtnAction = ViewHolder.getView(convertView, R.id.btn_action);
		BitmapUtil.getInstance(context).displayImage(ratingBar, code.getLevelImg());// 级别ICON
		BitmapUtil.getInstance(context).displayImage(imageView, code.getSign());
		// Platforms chosen for this row, rebuilt empty on every bind, so the icons of a recycled
		// row are unselected with it. Capacity 5 matches the five platform icons below.
		final ArrayList<Share_Platform> platforms = new ArrayList<OneKeyShareUtils.Share_Platform>(5);
		// Clears selection left on a recycled row so the icons agree with the empty platforms list
		// created just above.
		mImgWeixin.setSelected(false);
		mImgFriend.setSelected(false);
		mImgSina.setSelected(false);
		mImgQQ.setSelected(false);
		mImgQzone.setSelected(false);
		// Each toggle adds the platform only while the icon is unselected and removes it only
		// while selected, so the list never holds a duplicate. For example, tapping this icon
		// twice leaves platforms empty again.
		mImgWeixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(v.isSelected()){
					v.setSelected(false);
					platforms.remove(Share_Platform.wchat);
				}else{
					v.setSelected(true);
					platforms.add(Share_Platform.wchat);
				}
			}
		});

		mImgFriend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(v.isSelected()){
					v.setSelected(false);
					platforms.remove(Share_Platform.friend);
				}else{
					v.setSelected(true);
					platforms.add(Share_Platform.friend);
				}
			}
		});

		mImgSina.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(v.isSelected()){
					v.setSelected(false);
					platforms.remove(Share_Platform.sina);
				}else{
					v.setSelected(true);
					platforms.add(Share_Platform.sina);
				}
			}
		});

		mImgQQ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(v.isSelected()){
					v.setSelected(false);
					platforms.remove(Share_Platform.qq);
				}else{
					v.setSelected(true);
					platforms.add(Share_Platform.qq);
				}
			}
		});

		mImgQzone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(v.isSelected()){
					v.setSelected(false);
					platforms.remove(Share_Platform.qzone);
				}else{
					v.setSelected(true);
					platforms.add(Share_Platform.qzone);
				}
			}
		});

		mBtnAction.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no platform chosen, a toast asks the user to pick one or more and no share
				// is started.
				if (platforms.size() == 0) {
					WindowUtil.showToast(context, "请选择一个或多个平台进行分享");
				} else {
					// This must run before startShare, because the getters called during the share
					// read arrayList.get(currentIndex). For example, tapping the button on row 3
					// makes getQQShareParams use item 3.
					currentIndex = position;
					OneKeyShareUtils keyShareUtils = new OneKeyShareUtils(platforms, InviteCodeAdapter.this);
					keyShareUtils.startShare();
				}
			}
		});
		// The whole row opens the brand's product page, passing getBrand_id under the "id" extra.
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, BrandProductActivity.class);
				intent.putExtra("id", code.getBrand_id());
				context.startActivity(intent);
			}
		});
		textCode.setText(code.getInviteCode());
		textName.setText(code.getBrandName());
		btnShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isShown is false when the panel or any ancestor is hidden, so each tap flips the
				// panel between GONE and VISIBLE.
				if (layoutShare.isShown()) {
					layoutShare.setVisibility(View.GONE);
				} else {
					layoutShare.setVisibility(View.VISIBLE);
				}
			}
		});
		return convertView;
	}

	/**
	 * 新浪微博分享参数
	 */
	@Override
	public SinaWeibo.ShareParams getSinaShareParams() {
		// The Weibo text carries both the invite code and the brand link built from
		// getManufacturerBrandID, and the item's sign image is attached.
		InviteCode code = arrayList.get(currentIndex);
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setText("品牌招募代理中，这是我的邀请码" + code.getInviteCode() + "，请快来加入吧！"
				+ "http://shop.example/brand/" + code.getManufacturerBrandID());
		sp.setImageUrl(code.getSign());
		return sp;
	}

	/**
	 * qq分享参数
	 */
	@Override
	public QQ.ShareParams getQQShareParams() {
		// For QQ, the shop name is the title and the brand link is the title URL instead of part
		// of the text, and the share is sent as an image share.
		InviteCode code = arrayList.get(currentIndex);
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle(code.getShopName());
		sp.setText("品牌招募代理中，这是我的邀请码" + code.getInviteCode() + "，请快来加入吧！");
		sp.setTitleUrl("http://shop.example/brand/" + code.getManufacturerBrandID());
		sp.setImageUrl(code.getSign());
		sp.setShareType(Platform.SHARE_IMAGE);
		return sp;
	}

	/**
	 * qq zone分享参数
	 */
	@Override
	public QZone.ShareParams getQzoneShareParams() {
		// The QZone share has no brand link, and the app_name string resource is its site name.
		InviteCode code = arrayList.get(currentIndex);
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(code.getShopName());
		sp.setText("品牌招募代理中，这是我的邀请码" + code.getInviteCode() + "，请快来加入吧！");
		sp.setImageUrl(code.getSign());
		sp.setSite(context.getResources().getString(R.string.app_name));
		return sp;
	}

	/**
	 * 微信好友分享参数
	 */
	@Override
	public Wechat.ShareParams getWechatShareParams() {
		// The WeChat friend share uses the same title, text and image as QQ, with no brand link.
		InviteCode code = arrayList.get(currentIndex);
		Wechat.ShareParams weixin = new Wechat.ShareParams();
		weixin.setTitle(code.getShopName());
		weixin.setText("品牌招募代理中，这是我的邀请码" + code.getInviteCode() + "，请快来加入吧！");
		weixin.setImageUrl(code.getSign());
		weixin.setShareType(Platform.SHARE_IMAGE);

		return weixin;
	}

	/**
	 * 微信朋友圈的分享参数
	 */
	@Override
	public WechatMoments.ShareParams getWechatMomentsParams() {
		// The Moments share carries the same values as the WeChat friend share.
		InviteCode code = arrayList.get(currentIndex);
		WechatMoments.ShareParams weixin = new WechatMoments.ShareParams();
		weixin.setTitle(code.getShopName());
		weixin.setText("品牌招募代理中，这是我的邀请码" + code.getInviteCode() + "，请快来加入吧！");
		weixin.setImageUrl(code.getSign());
		weixin.setShareType(Platform.SHARE_IMAGE);

		return weixin;
	}

}

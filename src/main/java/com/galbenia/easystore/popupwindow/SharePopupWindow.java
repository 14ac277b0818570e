/*
 * Bottom sheet with five share targets and a cancel button. Each target click is passed to the
 * caller's OnShareAble, together with the ShareUtils obtained from ShareUtils.getInstance, so the
 * platform-specific work happens there. As in the sibling sheets, start() dims the activity to 0.3
 * and the dismiss listener restores 1.0. Every click closes the sheet afterwards, whichever target
 * was chosen.
 */
package com.galbenia.easystore.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnLauncherAble;
import com.galbenia.easystore.able.OnShareAble;
import com.galbenia.easystore.utils.ShareUtils;
import com.galbenia.easystore.utils.WindowUtil;

public class SharePopupWindow implements OnLauncherAble, OnClickListener {
	private Activity activity;
	private PopupWindow popupWindow;
	private View view;
	private ShareUtils shareUtils;
	private OnShareAble shareAble;

	public SharePopupWindow(Activity activity, OnShareAble shareAble) {
		this.activity = activity;
		this.shareAble = shareAble;
		// Fields start as null in a fresh object, so this check always passes in the constructor
		// and the layout is inflated each time.
		if (view == null) {
			view = View.inflate(activity, R.layout.popup_share, null);
		}

		ImageView mImgWeixin = (ImageView) view.findViewById(R.id.iv_weixin);
		ImageView mImgFriend = (ImageView) view.findViewById(R.id.iv_friend);
		ImageView mImgSina = (ImageView) view.findViewById(R.id.iv_sina);
		ImageView mImgQQ = (ImageView) view.findViewById(R.id.iv_qq);
		ImageView mImgQzone = (ImageView) view.findViewById(R.id.iv_qzone);
		TextView mTextCancel = (TextView) view.findViewById(R.id.tv_cancel);

		mImgWeixin.setOnClickListener(this);
		mImgFriend.setOnClickListener(this);
		mImgSina.setOnClickListener(this);
		mImgQQ.setOnClickListener(this);
		mImgQzone.setOnClickListener(this);
		mTextCancel.setOnClickListener(this);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popupWindowAnim);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowUtil.changeActivityAlpha(SharePopupWindow.this.activity, 1.0f);
			}
		});

		shareUtils = ShareUtils.getInstance(activity);
	}

	@Override
	public void start() {
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		WindowUtil.changeActivityAlpha(activity, 0.3f);
	}

	@Override
	public void onClick(View v) {
		// Each id maps to one OnShareAble method. This class only dispatches and does no sharing
		// work itself.
		switch (v.getId()) {
		case R.id.iv_weixin:
			shareAble.shareWxChat(shareUtils);

			break;
		case R.id.iv_friend:
			shareAble.shareWxMoments(shareUtils);
			break;
		case R.id.iv_sina:
			shareAble.shareSinaWeibo(shareUtils);
			break;
		case R.id.iv_qq:
			shareAble.shareQQ(shareUtils);
			break;
		case R.id.iv_qzone:
			shareAble.shareQZone(shareUtils);
			break;
		case R.id.tv_cancel:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		}

		// Runs after every click, including share targets and unmatched ids. The isShowing guard
		// also covers cancel, where the sheet is already closed.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}

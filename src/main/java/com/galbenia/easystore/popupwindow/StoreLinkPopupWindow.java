/*
 * Bottom sheet that asks the home-screen launcher to add a shortcut into the app. Clicking
 * tv_create_link sends an INSTALL_SHORTCUT broadcast carrying the app name, the launcher icon and
 * an explicit intent for StoreManagerActivity. Whether a shortcut appears is up to whichever
 * launcher receives it. The sheet dims the activity while open like its siblings. After a create
 * click it stays open, and only cancel, an outside touch or back closes it.
 */
package com.galbenia.easystore.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnLauncherAble;
import com.galbenia.easystore.ui.store.StoreManagerActivity;
import com.galbenia.easystore.utils.WindowUtil;

public class StoreLinkPopupWindow implements OnLauncherAble, OnClickListener{
	private Activity activity;
	private PopupWindow popupWindow;
	private View view;
	
	public StoreLinkPopupWindow(Activity activity) {
		this.activity = activity;
		view = View.inflate(activity, R.layout.popup_store_link_view, null);
		TextView mTextCreateLink = (TextView) view.findViewById(R.id.tv_create_link);
		TextView mTextCancel = (TextView) view.findViewById(R.id.tv_cancel);
		mTextCreateLink.setOnClickListener(this);
		mTextCancel.setOnClickListener(this);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popupWindowAnim);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowUtil.changeActivityAlpha(StoreLinkPopupWindow.this.activity, 1.0f);
			}
		});		
	}
	
	@Override
	public void start() {
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		WindowUtil.changeActivityAlpha(activity, 0.3f);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_create_link:
			// Launchers listen for this action string, not an Intent constant, to install
			// shortcuts from a broadcast.
			Intent shortcut = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");

			// 快捷方式的名称
			String title = activity.getResources().getString(
					R.string.app_name);
			// A ShortcutIconResource names the drawable by package and resource, so the launcher
			// can load the icon from this app.
			Parcelable icon = Intent.ShortcutIconResource.fromContext(
					activity, R.drawable.ic_launcher); // 快捷图标
			// Explicit component intent that the launcher stores and fires when the shortcut is
			// tapped.
			Intent intent = new Intent(activity,
					StoreManagerActivity.class);

			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			// Sent as a broadcast, not started as an activity. There is no result or error
			// returned here, and the sheet is not closed.
			activity.sendBroadcast(shortcut);
			break;
			
		case R.id.tv_cancel:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		}
	}
	
}

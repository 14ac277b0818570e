/*
 * Drop-down panel shown directly under a target view. Its width is viewSize[0] and its height is
 * twice viewSize[1]: {200, 50} gives a 200×100 panel. A dark view is made visible when the panel
 * opens. The dismiss listener hides it again however the panel closes. start() and dismiss() check
 * isShowing first, so extra calls have no effect.
 */
package com.galbenia.easystore.popupwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.galbenia.easystore.able.OnLauncherAble;

public class GoodsApplyPopupWindow implements OnLauncherAble {
	private PopupWindow popupWindow;
	private View tagetView;
	private Activity mActivity;
	private View darkView;

	public GoodsApplyPopupWindow(final View dView, Activity activity,
			View popView, View view, int[] viewSize) {
		this.tagetView = view;
		this.mActivity = activity;
		this.darkView = dView;
		popupWindow = new PopupWindow(popView);
		popupWindow.setWidth(viewSize[0]);
		popupWindow.setHeight(viewSize[1] * 2);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The background drawable with a null bitmap gives the window the background PopupWindow
		// needs to close on outside touches.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(view.getContext()
				.getResources(), (Bitmap) null));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				dView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void start() {
		if (popupWindow != null && !popupWindow.isShowing()) {
			popupWindow.showAsDropDown(tagetView);
			darkView.setVisibility(View.VISIBLE);
		}
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}
}

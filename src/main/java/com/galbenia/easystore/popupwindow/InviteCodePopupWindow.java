/*
 * Wraps a caller-supplied view in a full-width, focusable popup shown at the screen centre, and
 * dims the host window while it is up. start shows it and lowers the window alpha. Every
 * dismissal, whether through dismiss, an outside tap or back, runs the listener that restores full
 * alpha.
 */
package com.galbenia.easystore.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.galbenia.easystore.able.OnLauncherAble;
import com.galbenia.easystore.utils.WindowUtil;

/**
 * 输入邀请码的弹出框，居中显示，背后页面变暗；输入框与确定按钮由调用方处理
 */
public class InviteCodePopupWindow implements OnLauncherAble {
	private Activity activity;
	private PopupWindow popupWindow;

	public InviteCodePopupWindow(View popView, Activity activity) {
		this.activity = activity;
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A background drawable, together with outside-touchable, lets taps outside the popup
		// close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		// 可获得焦点，输入框才能弹出软键盘
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The popup resizes when the soft keyboard opens, so the input field stays visible.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowUtil.changeActivityAlpha(InviteCodePopupWindow.this.activity, 1.0f);
			}
		});
	}

	@Override
	public void start() {
		// This guard means a repeated start neither shows the popup twice nor dims the window
		// again.
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			WindowUtil.changeActivityAlpha(activity, 0.3f);
		}
	}

	public void dismiss() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

}

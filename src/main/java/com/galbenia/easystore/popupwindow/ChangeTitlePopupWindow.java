/*
 * Shows a drop-down PopupWindow under a target view, sized from two {width, height} arrays, so
 * both arrays need at least two elements. While the popup is open, a separate dark view is visible
 * and the anim view has been passed to ViewAnim.trunOver. start() and dismiss() act only when the
 * showing state allows it, so repeated calls do nothing. The dismiss listener undoes both effects.
 */
package com.galbenia.easystore.popupwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.galbenia.easystore.able.OnLauncherAble;
import com.galbenia.easystore.view.ViewAnim;

public class ChangeTitlePopupWindow implements OnLauncherAble {
	private PopupWindow popupWindow;
	private View tagetView;
	private Activity mActivity;
	private View     darkView;
	private int offHeight;
	private View mAnimView;

	public ChangeTitlePopupWindow(final View darkView, Activity activity,View popView, View tagetView, View animView, int[] viewSize, int[] titleSize){
		this.tagetView = tagetView;
		this.mAnimView = animView;
		this.mActivity = activity;
		this.darkView = darkView;
		// Half the height difference, used as both the vertical drop offset and the height trim:
		// title height 100 and view height 60 give offHeight 20, a popup height of 80 and a y
		// offset of 20.
		offHeight = (titleSize[1]-viewSize[1])/2;
		popupWindow = new PopupWindow(popView, viewSize[0]+10, titleSize[1]-offHeight);
		// A non-null background drawable is what lets PopupWindow close on outside touches and the
		// back key, even though the bitmap itself is null.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(tagetView.getContext().getResources(), (Bitmap)null));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// This hides the dim layer and flips the animation back, however
				// the popup closes.
				darkView.setVisibility(View.GONE);
				ViewAnim.trunOverBack(mAnimView);
			}
		});
	}

	@Override
	public void start() {
		if (popupWindow!=null && !popupWindow.isShowing()){
			popupWindow.showAsDropDown(tagetView, -15 , offHeight);
			darkView.setVisibility(View.VISIBLE);
			ViewAnim.trunOver(mAnimView);
		}
	}

	public void dismiss(){
		if (popupWindow!=null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}

	public boolean isShowing(){
		return popupWindow.isShowing();
	}
}

/*
 * Bottom sheet that copies a store's name, its link, or both to the clipboard. start() shows it at
 * the bottom of the screen and dims the activity to alpha 0.3 through WindowUtil. The dismiss
 * listener restores alpha 1.0 on every close, whether from a button, an outside touch or back.
 * onClick picks the text from the clicked view's id, writes it, shows a toast and closes the
 * sheet.
 */
package com.galbenia.easystore.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnLauncherAble;
import com.galbenia.easystore.utils.WindowUtil;

public class CopyLinkPopupWindow implements OnLauncherAble, OnClickListener{
	private Activity activity;
	private PopupWindow popupWindow;
	private View view;
	/**
	 * Set once in the constructor and read only when a copy button is clicked.
	 */
	private String mStoreName, mStoreLink;
	private ClipboardManager clipboardManager;
	
	public CopyLinkPopupWindow(Activity activity, String name, String link) {
		this.activity = activity;
		view = View.inflate(activity, R.layout.popup_copy_link_view, null);
		TextView mTextNameLink = (TextView) view.findViewById(R.id.tv_name_link);
		TextView mTextName = (TextView) view.findViewById(R.id.tv_name);
		TextView mTextLink = (TextView) view.findViewById(R.id.tv_link);
		TextView mTextCancel = (TextView) view.findViewById(R.id.tv_cancel);
		
		mTextNameLink.setOnClickListener(this);
		mTextName.setOnClickListener(this);
		mTextLink.setOnClickListener(this);
		mTextCancel.setOnClickListener(this);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popupWindowAnim);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowUtil.changeActivityAlpha(CopyLinkPopupWindow.this.activity, 1.0f);
			}
		});
		
		mStoreLink = link;
		mStoreName = name;
		// The system clipboard service object extends the legacy text-only
		// android.text.ClipboardManager, so this cast holds and setText(CharSequence) can be used.
		clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
	}
	
	@Override
	public void start() {
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		WindowUtil.changeActivityAlpha(activity, 0.3f);
	}
	
	@Override
	public void onClick(View v) {
		String string = null;
		switch (v.getId()) {
		case R.id.tv_name_link:
			// Plain concatenation with no separator: a name "A" and a link "B" give "AB".
			string = mStoreName+mStoreLink;
			break;
		case R.id.tv_name:
			string = mStoreName;
			break;
		case R.id.tv_link:
			string = mStoreLink;
			break;
		case R.id.tv_cancel:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			// Return instead of break, so cancel skips the clipboard write and the toast below.
			return;
		}
		clipboardManager.setText(string);
		WindowUtil.showToast(activity, "复制成功");
		// The sheet closes after any successful copy, and that close restores the activity's
		// alpha.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

}

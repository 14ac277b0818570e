/*
 * Bottom sheet for a QR code bitmap with three actions: save it to the gallery, hand over to a
 * share sheet, or cancel. The constructor builds a SharePopupWindow at once with the same
 * OnShareAble, so the share sheet exists before the user ever asks to share. Like the other bottom
 * sheets, start() dims the activity to 0.3 and the dismiss listener restores 1.0. Saving leaves
 * this sheet open. Sharing closes it and then starts the share sheet, which applies its own dim.
 */
package com.galbenia.easystore.popupwindow;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnLauncherAble;
import com.galbenia.easystore.able.OnShareAble;
import com.galbenia.easystore.utils.WindowUtil;

public class QrCodePopupWindow implements OnLauncherAble, OnClickListener {
	private Activity activity;
	private PopupWindow popupWindow;
	private View view;
	private OnLauncherAble mShareWindow;  // 分享popwindow
	private Bitmap mQrBitmap;

	public QrCodePopupWindow(Activity activity, Bitmap bitMap,
			OnShareAble shareAble) {
		this.activity = activity;
		mQrBitmap = bitMap;
		view = View.inflate(activity, R.layout.popup_share_qr_code, null);
		TextView mTextSave = (TextView) view.findViewById(R.id.tv_save);
		TextView mTextShare = (TextView) view.findViewById(R.id.tv_share);
		TextView mTextCancel = (TextView) view.findViewById(R.id.tv_cancel);

		// Held only as an OnLauncherAble, since the only call made on it is start().
		this.mShareWindow = new SharePopupWindow(activity, shareAble);

		mTextSave.setOnClickListener(this);
		mTextShare.setOnClickListener(this);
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
				WindowUtil.changeActivityAlpha(QrCodePopupWindow.this.activity, 1.0f);
			}
		});
	}

	@Override
	public void start() {
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		WindowUtil.changeActivityAlpha(activity, 0.3f);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			// MediaStore.Images.Media.insertImage writes the bitmap into the media store with the
			// fixed title and description strings.
			ContentResolver cr = activity.getContentResolver();
			// insertImage returns null when nothing was saved.
			if (MediaStore.Images.Media.insertImage(cr, mQrBitmap, "title",
					"description") == null) {
				WindowUtil.showToast(activity, "保存二维码到相册失败");
				break;
			}

			// Asks the media scanner to rescan the external storage root so gallery apps pick up
			// the new image. Both outcomes end in a toast, and neither closes the sheet.
			activity.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
							+ Environment.getExternalStorageDirectory())));

			WindowUtil.showToast(activity, "保存二维码到相册成功");
			break;
		case R.id.tv_share:
			// This sheet is closed before the share sheet opens, so the two bottom sheets are
			// never shown at the same time.
			popupWindow.dismiss();
			mShareWindow.start();
			break;
		case R.id.tv_cancel:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		}

	}
}

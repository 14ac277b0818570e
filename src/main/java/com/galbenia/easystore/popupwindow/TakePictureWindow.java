/*
 * Bottom sheet for picking a picture from the camera or the gallery, cropping it through
 * PhotosUtil and handing the result to an OnPictureBackAble. Clicks start the capture with a
 * request code. The host activity must then forward its results to onActivityResult, which moves
 * through two steps. The camera path is CAMERA, then CROP_CAMERA, then onPictureBack(CAMERA, ...).
 * The gallery path is GALLERY, then CROP_GALLERY, then onPictureBack(GALLERY, ...). The photoFile
 * field is the state shared between these calls. The sheet stays open during capture and closes at
 * the end of a handled result.
 */
package com.galbenia.easystore.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnLauncherAble;
import com.galbenia.easystore.able.OnPictureBackAble;
import com.galbenia.easystore.utils.PhotosUtil;
import com.galbenia.easystore.utils.WindowUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePictureWindow implements OnLauncherAble, OnClickListener {
	/**
	 * The four request codes are distinct so onActivityResult can tell the steps apart. Only the
	 * two starting codes are public, as they are also the values passed back through
	 * onPictureBack.
	 */
	public static final int CAMERA = 10;
	private final int CROP_GALLERY = 20;
	private final int CROP_CAMERA = 25;
	public static final int GALLERY = 30;
	private Activity activity;
	private PopupWindow popupWindow;
	private OnPictureBackAble able;
	private View view;
	/**
	 * Set by a camera click or the gallery step and reused by the later crop steps. It is never
	 * cleared, so a later pick can reuse the same file.
	 */
	private File photoFile;

	@SuppressWarnings("deprecation")
	public TakePictureWindow(Activity activity, OnPictureBackAble able) {
		this.activity = activity;
		this.able = able;
		view = View.inflate(activity, R.layout.popup_take_picture, null);
		TextView mTextPhoto = (TextView) view.findViewById(R.id.tv_photo);
		TextView mTextCamera = (TextView) view.findViewById(R.id.tv_camera);
		TextView mTextCancel = (TextView) view.findViewById(R.id.tv_cancel);

		mTextPhoto.setOnClickListener(this);
		mTextCamera.setOnClickListener(this);
		mTextCancel.setOnClickListener(this);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popupWindowAnim);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowUtil.changeActivityAlpha(TakePictureWindow.this.activity,1.0f);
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
		case R.id.tv_camera:
			// The returned file is kept so the CAMERA result can read the captured photo from it.
			// Neither capture button closes the sheet.
			photoFile = PhotosUtil.takeCamera(activity, CAMERA);
			break;
		case R.id.tv_photo:
			PhotosUtil.getPhotoByGalleryAndCrop(activity, GALLERY);
			break;
		case R.id.tv_cancel:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		}
	}

	/**
	 * 处理返回数据
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("bug", "===>++++" + requestCode + "=====>" + resultCode + "===>"+ data);
		// Returns before the dismissal at the end, so a cancelled or failed capture leaves the
		// sheet open for another try.
		if (resultCode != Activity.RESULT_OK) {
			WindowUtil.showToast(activity, "获取图片失败，请重试");
			return;
		}
		Bitmap bitmap = null;
		switch (requestCode) {
		case CAMERA:
			/*
			 * 对相机进行获取的照片进行处理
			 */
			if (photoFile != null) {
				// The decode only checks that the file holds a readable image before cropping.
				// Cropping is given photoFile and the fixed arguments 3, 3, 300, 300.
				bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
				if (bitmap != null) {
					PhotosUtil.doCropPhoto(activity, CROP_CAMERA, 3, 3, photoFile, 300, 300);
				}
			}
			break;

		case GALLERY:
			/*
			 * 对从相册中获取的照片进行剪裁
			 */
			Uri uri = data.getData();
			if (uri != null) {
				// The existing file is reused as the crop target. A new JPG file name is made only
				// when no camera shot has set one.
				if (photoFile == null) {
					photoFile = PhotosUtil.getPhotoName(activity,PhotosUtil.Image_Format.JPG);
				}
				PhotosUtil.doCropPhoto(activity, CROP_GALLERY, 3, 3, uri, photoFile, 300, 300);
			}
			break;
		case CROP_CAMERA:
			// Reads the cropped result back from the same photoFile that the CAMERA step passed to
			// the crop.
			bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
			if (bitmap != null && able != null) {
				able.onPictureBack(CAMERA, photoFile, bitmap);
			}
			break;
		case CROP_GALLERY:
			Bundle extras = data.getExtras();
			if (extras != null) {
				// Prefers a bitmap returned in the "data" extra and falls back to decoding the
				// file at the "filePath" extra when that is absent.
				bitmap = (Bitmap) extras.getParcelable("data");
				if (bitmap == null) {
					String path = extras.getString("filePath");
					Log.i("bug", path + "===>path");
					if (!TextUtils.isEmpty(path)) {
						bitmap = BitmapFactory.decodeFile(path);
					}
				}
				Log.i("bug", "photo===>" + bitmap);
				if (bitmap != null) {
					// 对图片进行存本地
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// JPEG at quality 75 into memory. The bytes are written out only when no
					// photoFile exists yet. Otherwise the existing file is left unchanged and only
					// logged.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
					if (photoFile == null) {
						photoFile = PhotosUtil.getPhotoName(activity,
								PhotosUtil.Image_Format.JPG);
						FileOutputStream os = null;
						try {
							// Write errors are only printed, so the callback below still receives
							// the in-memory bitmap even if the file was not written.
							os = new FileOutputStream(photoFile);
							os.write(baos.toByteArray());
							os.flush();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							if (os != null) {
								try {
									os.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

							if (baos != null) {
								try {
									baos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						Log.i("bug", photoFile.getAbsolutePath()+ "====>");
					}
					if (bitmap != null && able != null) {
						able.onPictureBack(GALLERY, photoFile, bitmap);
					}
				} else {
					// no cropped picture: keep the window open
					return;
				}
			}
			// When there are no extras, nothing is returned to the callback, but the sheet still
			// closes below.
			break;
		}
		// Reached after every handled result except the early returns above, closing the sheet
		// once a step finishes. It also runs after the first step of a crop.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

}

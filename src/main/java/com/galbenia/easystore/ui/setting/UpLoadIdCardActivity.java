/*
 * Lets the user pick or shoot a photo of each side of an id card and upload it. Tapping a side
 * records that side in action and opens TakePictureWindow. onActivityResult forwards the camera or
 * gallery result to that window. onPictureBack, the callback this activity hands to the window,
 * uploads the file to the matching endpoint and shows the bitmap. Each upload's reply is saved
 * into the stored user as that side's image, and initView shows any stored images on the next
 * visit.
 */
package com.galbenia.easystore.ui.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnLauncherAble;
import com.galbenia.easystore.able.OnPictureBackAble;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.account.User;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.popupwindow.TakePictureWindow;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.PreferenceUtils;
import com.galbenia.easystore.utils.WindowUtil;

import java.io.File;

/**
 * 上传身份证
 * 
 * 
 */
public class UpLoadIdCardActivity extends BaseActivity implements OnPictureBackAble {

	@ViewInject(R.id.layout_front)
	private RelativeLayout mLayoutFront;
	@ViewInject(R.id.layout_verso)
	private RelativeLayout mLayoutVerso;
	@ViewInject(R.id.iv_front)
	private ImageView mImgFront;
	@ViewInject(R.id.iv_verso)
	private ImageView mImgVserso;

	/**
	 * Decides which side onPictureBack uploads; any value other than 1 is treated as the back
	 * side. It is kept when the activity is recreated while the camera or gallery is open.
	 */
	private int action;// 1-正面，2-反面
	private String agentId;
	/**
	 * The same object as pictureWindow, kept through the OnLauncherAble interface to open it.
	 */
	private OnLauncherAble able;

	private TakePictureWindow pictureWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_upload_idcard);

		initTitleBar("上传身份证");
		if (savedInstanceState != null) {
			action = savedInstanceState.getInt("action");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saving action here lets onCreate restore it, so a photo taken after the activity was
		// rebuilt still goes to the side the user tapped.
		outState.putInt("action", action);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		agentId = JsonUtil.getUser(this).getSiteUnionUserID();
		pictureWindow = new TakePictureWindow(this, this);
		able = pictureWindow;

		User user = JsonUtil.getUser(this);
		// Each side is loaded only when the stored user has a value for it; otherwise the layout's
		// default image stays.
		if (!TextUtils.isEmpty(user.getIDCardFace())) {
			BitmapUtil.getInstance(this).displayImage(mImgFront,
					user.getIDCardFace());
		}
		if (!TextUtils.isEmpty(user.getIDCardBack())) {
			BitmapUtil.getInstance(this).displayImage(mImgVserso,
					user.getIDCardBack());
		}
	}

	@Override
	protected void initListener() {
		mLayoutFront.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// action must be set before start so that the later onPictureBack knows which side
				// the picture is for.
				action = 1;
				able.start();
			}
		});

		mLayoutVerso.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				action = 2;
				able.start();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the picture window can handle the camera or gallery result it asked for.
		pictureWindow.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传身份证正面
	 */
	private void updateFront(File file) {
		if (file == null) {
			WindowUtil.showToast(this, "不能上传空文件");
		} else {
			RequestParams params = new RequestParams();
			// The file is sent as a multipart part with an empty name, and the AgentID goes in the
			// query string.
			params.addBodyParameter("", file);
			HttpUtil.post("UpdateIDCardFace?AgentID=" + agentId, params,
					new JsonRequestCallBack(this) {

						@Override
						protected void success(String strInfo,
								ResponseInfo<String> responseInfo, String rawData) {
							User user = JsonUtil
									.getUser(UpLoadIdCardActivity.this);
							// The server's reply text is stored as the front image reference,
							// which initView later passes to displayImage.
							user.setIDCardFace(strInfo);
							PreferenceUtils.getInstance(
									UpLoadIdCardActivity.this).saveObject(user);
						}

						@Override
						protected void failure(HttpException error, String msg) {
						}

						@Override
						protected void cancel() {
						}
					});
		}

	}

	/**
	 * 上传身份证反面
	 */
	private void updateVerso(File file) {
		if (file == null) {
			WindowUtil.showToast(this, "不能上传空文件");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("", file);
			HttpUtil.post("UpdateIDCardBack?AgentID=" + agentId, params,
					new JsonRequestCallBack(this) {

						@Override
						protected void success(String strInfo,
								ResponseInfo<String> responseInfo, String rawData) {
							User user = JsonUtil
									.getUser(UpLoadIdCardActivity.this);
							user.setIDCardBack(strInfo);
							PreferenceUtils.getInstance(
									UpLoadIdCardActivity.this).saveObject(user);
						}

						@Override
						protected void failure(HttpException error, String msg) {
						}

						@Override
						protected void cancel() {
						}
					});
		}
	}

	@Override
	public void onPictureBack(int requestCode, File file, Bitmap bitmap) {
		try {
			// The preview is set right after the upload starts, without waiting for its result. A
			// null file shows the toast but still sets the bitmap.
			if (action == 1) {
				updateFront(file);
				mImgFront.setImageBitmap(bitmap);
			} else {
				updateVerso(file);
				mImgVserso.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
		}
	}
}

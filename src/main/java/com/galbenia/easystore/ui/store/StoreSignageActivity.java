/*
 * Lets the user replace a store's signage background or its cover image, chosen by the TYPE intent
 * extra, using the camera or the gallery. The image is cropped, uploaded, and the server's info
 * string is returned to the caller as the "data" extra with RESULT_OK. The camera path runs
 * CAMERA, then a crop as CROP_CAMERA, then upload. The gallery path runs GALLERY, then a crop into
 * photoFile as CROP_GALLERY, then upload. photoFile carries the image file across these results
 * and is what gets uploaded. Signage crops at 4:2 to 400x200 and covers at 3:3 to 300x300.
 */
package com.galbenia.easystore.ui.store;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.PhotosUtil;
import com.galbenia.easystore.utils.WindowUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StoreSignageActivity extends BaseActivity {
	/**
	 * ID, KEY and TYPE are intent extra keys: the store id, the current image URL, and which image
	 * is being edited.
	 */
	public static final String ID="id";
	public static final String KEY="url";
	public static final String TYPE="type";
	public static final int TYPE_SIGN=1;
	public static final int TYPE_COVER=2;
	/**
	 * Set from the intent in initView, defaulting to TYPE_SIGN. It picks both the crop shape and
	 * the upload endpoint.
	 */
	public int type;
	@ViewInject(R.id.iv_img)
	private ImageView mImgBanner;
	
	@ViewInject(R.id.tv_camera)
	private TextView mTextCamera;
	
	@ViewInject(R.id.tv_photo)
	private TextView mTextPhoto;
	
	private String mStoreId;
	
	/**
	 * Holds the image to upload. It is created when the camera starts, or lazily in the GALLERY
	 * and CROP_GALLERY branches.
	 */
	private File photoFile;
	
	/**
	 * Request codes that onActivityResult switches on to tell each step of the flow apart.
	 */
	private final int CAMERA=10;
	private final int CROP_GALLERY=20;
	private final int CROP_CAMERA=25;
	private final int GALLERY=30;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_signage);
		if(type==TYPE_SIGN){
			initTitleBar("店铺背景");
		}else{
			initTitleBar("店铺头像");
		}
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		
		mStoreId=getIntent().getStringExtra(ID);
		String key=getIntent().getStringExtra(KEY);
		type=getIntent().getIntExtra(TYPE, TYPE_SIGN);
		// With no current image URL, a toast is shown and the bundled default signage drawable is
		// displayed.
		if(TextUtils.isEmpty(key)){
			WindowUtil.showToast(this, "店铺招牌为空，显示当前默认招牌");
			mImgBanner.setImageResource(R.drawable.bg_store_sign);
		}else{
			//显示店铺背景图
			BitmapUtil.getInstance(this).displayImage(mImgBanner, key);
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//这里通过动态调ImageView的宽高的方式，解决高宽比问题
		int height=dm.widthPixels/8*5;
		ViewGroup.LayoutParams params=mImgBanner.getLayoutParams();
		params.height=height;
		params.width=dm.widthPixels;
		mImgBanner.setLayoutParams(params);
	}

	@Override
	protected void initListener() {
		mTextCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// takeCamera returns the file the camera will write to. It is kept so the CAMERA
				// result can read it.
				photoFile=PhotosUtil.takeCamera(StoreSignageActivity.this, CAMERA);
			}
		});
		mTextPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotosUtil.getPhotoByGalleryAndCrop(StoreSignageActivity.this, GALLERY);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		Log.i("bug","===>++++"+arg0+"=====>"+arg1+"===>"+arg2);
		// Any result other than OK, including a user cancel, ends here before the switch runs.
		if (arg1 != RESULT_OK) {
			WindowUtil.showToast(this, "获取图片失败，请重试");
			return;
		}
		switch (arg0) {
		// The crop may return a bitmap in "data" or only a "filePath". The file is decoded only
		// when the bitmap is missing.
		case CROP_GALLERY:
			Bundle extras = arg2.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				if (photo == null) {
					String path = extras.getString("filePath");
					Log.i("bug",path+"====>path");
					if (!TextUtils.isEmpty(path)) {
						photo = BitmapFactory.decodeFile(path);
					}
				}
				if (photo == null)
					return;
				// 创建 ByteArrayOutputStream 对象输出 Bitmap 为 JPEG 格式
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// 以 75% JPEG 压缩质量输出到 ByteArrayOutputStream 中
				photo.compress(Bitmap.CompressFormat.JPEG, 75, bos);
				// A file is written from the bitmap only when none exists yet. Otherwise the
				// gallery crop was already given photoFile as its output and it is left as is.
				if (photoFile == null) {
					photoFile = PhotosUtil.getPhotoName(this,PhotosUtil.Image_Format.JPG);
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(photoFile);
						out.write(bos.toByteArray());
						out.flush();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// Both streams are closed in finally, and close errors are only printed.
						try {
							if(out!=null){
								out.close();
							}
							if(bos!=null){
								bos.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}else{
					Log.i("bug",photoFile.getAbsolutePath()+"====>");
				}
				if (photo != null) {
					mImgBanner.setImageBitmap(photo);
					if(type==TYPE_SIGN){
						uploadSignage();
					}else{
						uploadCover();
					}
				}
			}
			break;
		//第一次进入截图
		case CAMERA:
			// The photo is decoded only to check that the camera wrote a valid image before it is
			// cropped in place.
			if(photoFile!=null){
				Bitmap bp = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
				if(bp!=null){
					if(type==TYPE_SIGN){
						PhotosUtil.doCropPhoto(this, CROP_CAMERA, 4, 2,photoFile, 400, 200);
					}else{
						PhotosUtil.doCropPhoto(this, CROP_CAMERA, 3, 3, photoFile, 300, 300);
					}
				}
			}
			break;
		//第二次二次截图
		case CROP_CAMERA:
			// The camera crop writes back into photoFile, so it is decoded here for the preview
			// before uploading.
			Bitmap bg = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
			if (bg != null) {
				mImgBanner.setImageBitmap(bg);
				if(type==TYPE_SIGN){
					uploadSignage();
				}else{
					uploadCover();
				}
			}
			break;
		//从相册进来直接二次截图
		case GALLERY:
			// The chosen image's URI is cropped into photoFile, and the result comes back as
			// CROP_GALLERY.
			Uri uri=arg2.getData();
			if(uri!=null){
				if(photoFile==null){
					photoFile=PhotosUtil.getPhotoName(this,PhotosUtil.Image_Format.JPG);
				}
				if(type==TYPE_SIGN){
					PhotosUtil.doCropPhoto(this, CROP_GALLERY, 4, 2,uri, photoFile, 400, 200);
				}else{
					PhotosUtil.doCropPhoto(this, CROP_GALLERY,3, 3, uri, photoFile, 300, 300);
				}
			}
			break;
		}
		super.onActivityResult(arg0, arg1, arg2);
	}
	/**
	 * 上传店铺招牌
	 */
	private void uploadSignage(){
		if(TextUtils.isEmpty(mStoreId)){
			WindowUtil.showToast(this, "店铺信息为空，请返回重试");
			return;
		}
		if(photoFile==null){
			WindowUtil.showToast(this, "图片文件不能为空");
			return;
		}
		final ProgressDialog dialog=WindowUtil.showProgressDialog(this, "上传店铺招牌中");
		RequestParams params=new RequestParams();
		params.addBodyParameter("", photoFile);
		HttpUtil.post("UpdateShopSign?shopID="+mStoreId, params, new JsonRequestCallBack(this) {
			@Override
			protected void failure(HttpException exception, String msg) {
				
			}

			@Override
			protected void success(String responseInfo, ResponseInfo<String> response, String jsonString) {
				
			}
			
			@Override
			protected void success(boolean arg0, String info,ResponseInfo<String> result, String json) {
				super.success(arg0, info, result, json);
				// Success needs both the flag and a non-empty second argument. That argument,
				// info, is what gets passed back as "data".
				if(arg0&&!TextUtils.isEmpty(info)){
					Intent data=new Intent();
					data.putExtra("data", info);
					StoreSignageActivity.this.setResult(RESULT_OK,data);
					StoreSignageActivity.this.finish();
				}
			}
			
			// The progress dialog is only dismissed here.
			@Override
			protected void cancel() {
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * 上传头像
	 */
	private void uploadCover(){
		if(TextUtils.isEmpty(mStoreId)){
			WindowUtil.showToast(this, "店铺信息为空，请返回重试");
			return;
		}
		if(photoFile==null){
			WindowUtil.showToast(this, "图片文件不能为空");
			return;
		}
		final ProgressDialog dialog=WindowUtil.showProgressDialog(this, "上传店铺头像中");
		RequestParams params=new RequestParams();
		params.addBodyParameter("", photoFile);
		HttpUtil.post("UpdateShopCover?shopID="+mStoreId, params, new JsonRequestCallBack(this) {
			
			@Override
			protected void failure(HttpException exception, String msg) {
				Log.i("hq", "----exception---"+msg);
			}

			@Override
			protected void success(String responseInfo, ResponseInfo<String> response, String jsonString) {
				Log.i("hq", "----source---"+jsonString);
			}
			
			@Override
			protected void success(boolean arg0, String info,ResponseInfo<String> result, String json) {
				super.success(arg0, info, result, json);
				if(arg0&&!TextUtils.isEmpty(info)){
					Intent data=new Intent();
					data.putExtra("data", info);
					StoreSignageActivity.this.setResult(RESULT_OK,data);
					StoreSignageActivity.this.finish();
				}
			}
			@Override
			protected void cancel() {
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
	}
}

/*
 * Shows a web page whose URL and title come from intent extras. A progress bar follows the chrome
 * client's progress, and the back key steps through the page history. After each page finishes,
 * injected script gives every img element an onclick that calls the Java object registered as
 * "imagelistner"; long-pressing an image takes the same route from native code. Both routes open a
 * confirm dialog on the UI thread. Confirming downloads the image to an app-named file on external
 * storage, inserts it into the system gallery and sends a media-scan broadcast.
 */
package com.galbenia.easystore.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.StandardOfNiftyDialogBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnLauncherAble;
import com.galbenia.easystore.common.Common;
import com.galbenia.easystore.popupwindow.StoreLinkPopupWindow;
import com.galbenia.easystore.utils.WindowUtil;

import java.io.File;

/**	
 * 通用的网页展示页面
 */
public class GlobalWebActivity extends BaseActivity {
	public static String URL = "url";
	public static String TITLE = "title";

	@ViewInject(R.id.progress_bar)
	private ProgressBar mProgressBar;

	@ViewInject(R.id.webview)
	private WebView mWebView;

	private OnLauncherAble morePopWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_web);
		String title = getIntent().getStringExtra(TITLE);
		initTitleBar(title);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		ViewUtils.inject(this);
		morePopWindow = new StoreLinkPopupWindow(this);

		//定义用于加载的Web的内容
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.requestFocus();
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The name "imagelistner" must match the one used in addImageClickListener's script.
		mWebView.addJavascriptInterface(new JavascriptInter(this), "imagelistner");
		// This client is replaced by the subclass set in initListener, which BaseActivity calls
		// right after initView.
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
		String url = getIntent().getStringExtra(URL);
		//webView的图片保存监听
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
				// Only image hit types are handled here; for these types getExtra holds the image
				// URL.
				if ((hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE)
						|| (hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
						|| (hitTestResult.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE)) {
					if (hitTestResult != null & hitTestResult.getExtra() != null) {
						new JavascriptInter(GlobalWebActivity.this).openImage(hitTestResult.getExtra().toString());
					} else {
						WindowUtil.showToast(GlobalWebActivity.this, "图片下载失败，请重试！");
					}
				}
				// Returning true consumes every long press, even when no image was hit.
				return true;
			}
		});

		if (!TextUtils.isEmpty(url)) {
			try {
				mWebView.loadUrl(url.trim());
			} catch (Exception e) {
				WindowUtil.showToast(this, "加载失败");
			}
		} else {
			WindowUtil.showToast(this, "无效的链接地址");
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back through page history first. At the first page it falls through
		// to the default handling, which closes the activity. The progress bar is shown again
		// because the chrome client hides it at 100.
		if ((mWebView.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			mProgressBar.setVisibility(View.VISIBLE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initListener() {
		//此方法重写是让网页中附带的连接，也从应用里面打开(仍给加载完的页面图片加点击监听)
		mWebView.setWebViewClient(new MyWebViewClient() {
			// Loading every link in this same WebView keeps navigation inside the app. Because the
			// subclass inherits onPageFinished, images on each new page still get click handlers.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	/**
	 * Returns the app's label, which is used as the prefix of saved image file names.
	 */
	public String getApplicationName(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
		return applicationName;
	}

	/**
	 * The null and isShowing guards let the success, failure and cancel paths all call this in any
	 * order.
	 */
	private void mProgressDialogDismiss(ProgressDialog mProgressDialog) {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}

	public class MyWebViewClient extends android.webkit.WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			addImageClickListener(view);
		}
	}

	public void addImageClickListener(WebView contentWebView) {
		// The script runs inside the loaded page; each img onclick passes the image's src URL to
		// openImage.
		contentWebView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\");"
				+ "for(var i=0;i<objs.length;i++){"
				+ "objs[i].onclick=function(){"
				+ "window.imagelistner.openImage(this.src);" + "}" + "}"
				+ "})()");
	}

	public class JavascriptInter {
		private Context context;

		public JavascriptInter(Context context) {
			this.context = context;
		}

		private void showDialog(Context context, String img) {

			final String finalImg = img;
			final Context finalContext = context;
			final StandardOfNiftyDialogBuilder dialogBuilder = StandardOfNiftyDialogBuilder.getInstance(context);
			// Button 1 starts the download and then closes the dialog; button 2 only closes it.
			dialogBuilder.isCancelableOnTouchOutside(true).withTitle("保存图片").withMessage("保存在系统相册")
					.withButton1Text("确定").withButton2Text("取消").withDuration(Common.DIALOG_TIME)
					.withEffect(Effectstype.Fadein).setButton1Click(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					downAndSaveImg(finalContext, finalImg);
					dialogBuilder.dismiss();
				}
			}).setButton2Click(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialogBuilder.dismiss();
								}
							}).show();
		}

		@JavascriptInterface
		public void openImage(final String img) {
			// 网页脚本在其自身线程调用，对话框须在UI线程创建
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// context is the activity passed to the JavascriptInter constructor.
					showDialog(context, img);
				}
			});
		}

		private void downAndSaveImg(Context context, String img) {
			String state = Environment.getExternalStorageState();
			// Nothing is downloaded unless external storage is mounted.
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(context, "未挂载sd卡！", Toast.LENGTH_SHORT).show();
			} else {
				// The name is the app label, an underscore, the current milliseconds and ".jpg".
				// For example, label "Store" at 123456 ms gives "Store_123456.jpg"; the extension
				// is ".jpg" whatever the image's format.
				String imgName = getApplicationName(context) + "_"
						+ System.currentTimeMillis() + ".jpg";
				String dir = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/HTML5TEST/";
				File fileDir = new File(dir);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}

				final String saveImgPath = dir + imgName;
				final File tempFile = new File(saveImgPath);
				final ProgressDialog mProgressDialog = new ProgressDialog(
						context);
				mProgressDialog.setMessage("下载图片");
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mProgressDialog.setCancelable(true);

				// A newly built dialog is not yet showing, so the show branch is the one taken.
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				} else {
					mProgressDialog.show();
				}
				if (!TextUtils.isEmpty(img)) {
					// 下载图片
					final HttpUtils mHttpUtils = new HttpUtils(10000);
					final String finalImgName = imgName;
					final Context finalContext = context;
					mHttpUtils.download(img, saveImgPath,
							new RequestCallBack<File>() {

								@Override
								public void onLoading(long total,
													  long current, boolean isUploading) {
									super.onLoading(total, current, isUploading);
									// The bar receives the raw count of loaded bytes, cast to int.
									mProgressDialog.setProgress((int) current);
								}

								@Override
								public void onSuccess(ResponseInfo<File> arg0) {
									// 图片保存在系统相册里面
									try {
										// The file is inserted into the gallery. The returned
										// string is then appended to the external storage path to
										// form the URI of the scan broadcast.
										String picPath = MediaStore.Images.Media
												.insertImage(
														finalContext
																.getContentResolver(),
														saveImgPath, finalImgName,
														"description");
										finalContext
												.sendBroadcast(new Intent(
														Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
														Uri.parse("file://"
																+ Environment
																.getExternalStorageDirectory()
																+ picPath)));
									} catch (Exception e) {
										WindowUtil.showToast(finalContext, "保存失败!");
										e.printStackTrace();
									}
									if (tempFile != null) {
										// deleteOnExit only marks the downloaded file for deletion
										// when the JVM exits, so the file remains on disk until
										// then.
										tempFile.deleteOnExit();
									}
									mProgressDialogDismiss(mProgressDialog);
									WindowUtil.showToast(finalContext, "图片下载成功！");
								}

								@Override
								public void onFailure(HttpException arg0,
													  String arg1) {
									mProgressDialogDismiss(mProgressDialog);
									WindowUtil.showToast(finalContext, "图片下载失败，请重试！");
								}
							});
				} else {
					// With an empty URL, the progress dialog already shown stays open until the
					// user cancels it, since it is cancelable.
					WindowUtil.showToast(context,"找不到此图片地址！");
				}
				mProgressDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								mProgressDialogDismiss(mProgressDialog);
							}
						});
			}
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			mProgressBar.setProgress(newProgress);

			// The bar is hidden only at 100; onKeyDown shows it again for back navigation.
			if (newProgress == 100) {
				mProgressBar.setVisibility(View.GONE);
			}

			super.onProgressChanged(view, newProgress);
		}
	};

}

/*
 * Shows a web page whose address comes from the launching intent, with a title-bar button that
 * opens a link popup. onCreate sets the layout and title bar; initView injects the views, creates
 * the popup, loads the address and configures the WebView; initListener installs a client that
 * keeps every followed link inside the same WebView. Load progress reported by the chrome client
 * drives the progress bar, and the back key steps back through page history while there is any.
 * Downloads the page starts are handed to other apps through ACTION_VIEW.
 */
package com.galbenia.easystore.ui.store;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnLauncherAble;
import com.galbenia.easystore.popupwindow.StoreLinkPopupWindow;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.WindowUtil;

public class StoreWebActivity extends BaseActivity implements DownloadListener{
	//跳转标示
	public static String URL="url";
	//更多弹窗
	private OnLauncherAble morePopWindow;
	//网页
	@ViewInject(R.id.webview)
	private WebView mWebView;
	//加载进度条
	@ViewInject(R.id.progress_bar)
	private ProgressBar mProgressBar;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_web);
		//默认隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initTitleBar("店铺管理", R.drawable.icon_more, new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				morePopWindow.start();
			}
		});
	}
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void initView() {
		ViewUtils.inject(this);
		//链接弹窗
		this.morePopWindow=new StoreLinkPopupWindow(this);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.requestFocus();
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		String url = getIntent().getStringExtra(URL);
		// Only a non-empty extra is loaded, with surrounding whitespace trimmed; a missing or
		// empty extra shows a toast and nothing is loaded.
		if(!TextUtils.isEmpty(url)){
			try {
				mWebView.loadUrl(url.trim());
			} catch (Exception e) {
				WindowUtil.showToast(this, "加载失败");
			}
		}else{
			WindowUtil.showToast(this, "无效的url");
		}
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDatabaseEnabled(true);
		// 1024*1024*8 = 8,388,608 bytes, an 8 MB cap on the application cache stored in the
		// private "cache" directory below.
		settings.setAppCacheMaxSize(1024*1024*8);
		String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		settings.setAppCachePath(appCachePath);
		settings.setAllowFileAccess(false);
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setDownloadListener(this); 
	}

	/**
	 * 响应手机的返回键
	 */
	@Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // Back goes to the previous page only when the WebView has history; otherwise the key
        // falls through to the default handling. The bar is shown again because the chrome client
        // hid it when the last load reached 100.
        if (mWebView.canGoBack()&&keyCoder==KeyEvent.KEYCODE_BACK) {
        	mWebView.goBack(); //goBack()表示返回WebView的上一页面
        	mProgressBar.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onKeyDown(keyCoder, event);
    }
	
	@Override
	protected void initListener() {
		//此方法可以在窗口中跳转页面
		mWebView.setWebViewClient(new WebViewClient(){ 
	        @Override 
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            // Loading the URL in this view and returning true keeps followed links inside the
	            // WebView instead of handing them to another app.
	            view.loadUrl(url); 
	            return true; 
	        } 
	    });
	}
    private class MyWebChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			mProgressBar.setProgress(newProgress);
			if(newProgress==100){
				mProgressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			result.confirm();
			return true;
		}
	}
	/******************* 处理webview中嵌套标签以外的下载 ***********************/

	@Override
	public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype, long contentLength) {
		// Download URLs go to whichever app handles ACTION_VIEW for them; without one the
		// download is reported as failed.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			WindowUtil.showToast(this, "下载失败");
		}
	}

}

/*
 * Shows a brand's web page in a JavaScript-enabled WebView, using a brand id from the launching
 * intent. The extra that holds the id depends on the flag extra, and a missing id closes the
 * screen with a toast.
 */
package com.galbenia.easystore.ui.product;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.WindowUtil;

public class BrandNameActivity extends BaseActivity {

    @ViewInject(R.id.webview)
    private WebView mWebView;

    private int flag;

    private int agentBrandId;

    private int brandId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_add_brand_name);
        initTitleBar("品牌名称");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        ViewUtils.inject(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        flag = getIntent().getIntExtra("flag", -1);
        // A flag of 0 reads the id from the "brand" extra, and any other value, including -1 for a
        // missing flag, reads it from "id".
        if(flag == 0) {
            brandId = getIntent().getIntExtra("brand", -1);
        } else {
            brandId = getIntent().getIntExtra("id", -1);
        }
        // -1 is the default for a missing extra, so it signals that no id was passed.
        if (brandId == -1) {
            // 如果参数丢失的话，直接关闭该页面，返回上一单页面
            WindowUtil.showToast(BrandNameActivity.this, "参数ID丢失");
            finish();
        } else {
            Log.i("hq", "http://shop.example/brand/" + brandId + "=====>url");
            mWebView.loadUrl("http://shop.example/brand/" + brandId);
        }
    }

    @Override
    protected void initListener() {
        // Loading the URL in the same view and returning true keeps every link the page follows
        // inside this WebView.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}

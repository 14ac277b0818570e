/*
 * Shows a brand's description page in a WebView inside a fragment. newInstance stores the brand id
 * in the arguments, and onCreateView inflates the shared web layout and hides its title bar.
 * onViewCreated then reads the id back and loads the page, with a chrome client driving the
 * progress bar.
 */
package com.galbenia.easystore.ui.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.utils.WindowUtil;

/**
 * 品牌简介
 */
public class BrandFragment extends Fragment {

    @ViewInject(R.id.layout_title_bar)
    private RelativeLayout mLayoutTitleBar;

    @ViewInject(R.id.webview)
    private WebView mWebView;

    @ViewInject(R.id.progress_bar)
    private ProgressBar mProgressBar;

    private int brandId;

    public static BrandFragment newInstance(int brandId) {

        BrandFragment fragment = new BrandFragment();
        Bundle args = new Bundle();
        args.putInt("id", brandId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_web, container, false);
        ViewUtils.inject(this, view);
        mLayoutTitleBar.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // -1 is the fallback when the argument is absent, so only a fragment built without
        // newInstance reaches the error branch below.
        brandId = getArguments().getInt("id", -1);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // Without an id, the toast is shown and the whole host activity is closed, not just this
        // fragment.
        if (brandId == -1) {
            WindowUtil.showToast(getActivity(), "参数ID丢失");
            getActivity().finish();
        } else {
            // The brand id is appended to the page path, so id 12 loads the page whose path ends
            // in /brand/12.
            mWebView.loadUrl("http://store.example/brand/" + brandId);
        }
    }


    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            // The bar tracks progress from 0 to 100 and is hidden once loading reaches 100.
            // Nothing here shows it again for later loads.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}

/*
 * Shows a web page whose address comes in the intent. JavaScript is on, a progress bar follows
 * loading, and the header title is taken from the page. initBundle reads and checks the address,
 * initData sets up the WebView and loads the page, and onDestroy destroys the WebView before the
 * base class teardown.
 */
package com.belreza.app.daoaifamily.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.ResourceUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.base.BelreZaBaseActivity;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.HeaderView;

/**
 * 网页（用户协议 / 隐私政策）
 */
public class WebActivity extends BelreZaBaseActivity {

    /**
     * Intent extra key for the page address.
     */
    public static final String BUNDLE_URL = "BUNDLE_URL";

    public HeaderView headerView;
    public WebView webView;
    public ProgressBar progressBar;

    // 网页地址
    public String url;

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(BUNDLE_URL, url);
        context.startActivity(intent);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initBundle() {
        Intent intent = getIntent();
        if (intent == null) {
            ToastUtils.showShort(R.string.error_unknown);
            onBackPressed();
            return;
        }
        url = intent.getStringExtra(BUNDLE_URL);
        // An empty or missing address shows a parameter error and closes the screen. initData
        // checks again, so loadUrl is never called with an empty address.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort(R.string.error_params_error);
            onBackPressed();
        }
    }

    @Override
    public void initView() {
        headerView = findViewById(R.id.header_view);
        webView = findViewById(R.id.web);
        progressBar = findViewById(R.id.pb_web);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        headerView.showImageLeft(R.mipmap.btn_back, clickListener);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and reappears while any later page
                // loads.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 标题取网页自身的标题
                headerView.showTextTitleHeader(title);
            }
        });
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public MBaseOnClickListener clickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Only the header back icon is handled, through onKeyBack.
            if (ResourceUtils.getIdByName("header_iv_left") == v.getId()) {
                onKeyBack();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Frees the WebView's resources before the base class tears down the activity.
        webView.destroy();
        super.onDestroy();
    }
}

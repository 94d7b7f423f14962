/*
 * Shows a web page whose address and title come from the starting intent, with a back button that
 * closes the screen. CreateView sets the layout and window modes and registers the activity. It
 * then reads the extras and views in initViews, and finally configures the WebView and loads the
 * URL. initViews must run first because initWebView uses both mWebView and str_url. Any nonzero
 * load error hides the WebView, and onDestroy tears it down before the activity goes away.
 */
package com.car.nwbd.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.salesman.R;
import com.car.nwbd.widget.ActivityTaskManager;

public class CustomerActivity extends BaseActivity implements View.OnClickListener {
    private String str_url,str_title;
    private RelativeLayout back;
    private TextView text_title_tv;
    private WebView mWebView;

    @Override
    public void CreateView(Bundle bundle) {
        setContentView(R.layout.activity_customer);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The keyboard starts hidden, and the window resizes when the keyboard appears so that
        // page inputs stay above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Registers this instance with ActivityTaskManager under the key "CustomerActivity".
        ActivityTaskManager.putActivity("CustomerActivity", this);
        initViews();
        initWebView();
    }
    private void initWebView() {
        mWebView.getSettings().setUseWideViewPort(true);//设定支持viewport
        mWebView.getSettings().setBuiltInZoomControls(false);
        // Uses cached resources whenever they exist, even stale ones, and goes to the network only
        // when nothing is cached.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setAllowFileAccess(true);//设置可以访问文件
        mWebView.getSettings().setBlockNetworkImage(false);//解决图片不显示

        mWebView.getSettings().setJavaScriptEnabled(true); //支持js
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from API 21, so older versions skip this call.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The current millisecond time is appended directly onto the directory path with no
        // separator, so each creation gets a different cache path.
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath()+ System.currentTimeMillis();
        mWebView.getSettings().setAppCachePath(appCachePath);//设置  Application Caches 缓存目录
        mWebView.setInitialScale(39); //设置缩放
        mWebView.loadUrl(str_url);//加载url
        // Keeps the WebView from taking focus.
        mWebView.setFocusable(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the page on any reported error instead of leaving the WebView's own error
                // page visible.
                if (errorCode!=0){
                    mWebView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });

    }
    @Override
    public void initView() {
    }
    @Override
    protected void onDestroy() {
        // The WebView is hidden, emptied and destroyed before super.onDestroy so that it releases
        // its resources along with the activity.
        if (mWebView != null) {
            mWebView .setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
        }

        super.onDestroy();
    }
    private void initViews() {
        Intent intent = getIntent();
        str_url = intent.getStringExtra("url");
        str_title = intent.getStringExtra("title");
        text_title_tv=(TextView)findViewById(R.id.text_title_tv);
        back=(RelativeLayout) findViewById(R.id.back);
        mWebView = (WebView) findViewById(R.id.mWebView);
        back.setOnClickListener(this);
        text_title_tv.setText(str_title);
    }
    @Override
    public void loadData() {
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}

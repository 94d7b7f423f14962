/*
 * Shows a web page in a com.tencent.smtt WebView under a title bar, and gives page scripts a
 * bridge to open more pages, read and write stored preference strings, and return to the main
 * screen. CreateView calls initViews before initWebView, because initViews fills the URL and title
 * from the launching intent and initWebView then loads that URL. Each bridge method hands its work
 * to runOnUiThread. setter acts only when isServerPage accepts the current URL; getter also needs
 * isCallbackName to accept the callback name. goToPushSheet leaves a preference flag that
 * MainActivity.onResume consumes.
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
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.okHttpUtils.Config;
import com.car.nwbd.salesman.R;
import com.car.nwbd.service.FloatViewService;
import com.car.nwbd.tools.LogUtils;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.widget.ActivityTaskManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class GoToNextActivity extends BaseActivity implements View.OnClickListener {


    private WebView mWebView;
    /**
     * URL and title come from the url and title extras read in initViews; both stay null until
     * then.
     */
    private String str_url, str_title;
    private RelativeLayout back;//返回按钮
    private TextView text_title_tv;//标题

    @Override
    public void initView() {

    }

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goto_next);
        // Appending the current time gives each instance its own key, since several of these pages
        // can be open together; MainActivity instead registers under the fixed key MainActivity.
        ActivityTaskManager.putActivity("GoToNextActivity" + System.currentTimeMillis(), GoToNextActivity.this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // initViews must run first: it sets str_url, which initWebView loads.
        initViews();
        initWebView();
    }

    @Override
    public void loadData() {


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the floating view while this page is in front; MainActivity.onResume shows it
        // again.
        FloatViewService.goneFloatView();
    }

    private void initWebView() {
        // Copies the integer role preference into the string preference roleId, e.g. role 2
        // becomes "2" and a missing role becomes "0", so page getter calls can read it as a
        // string.
        PreferenceUtils.setPrefString(GoToNextActivity.this, "roleId", "" + PreferenceUtils.getPrefInt(this, "role", 0));
        mWebView = (WebView) findViewById(R.id.mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setBlockNetworkImage(false);

        // The current time is appended directly onto the private cache directory path, so each
        // instance points its app cache at a new path.
        String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath() + System.currentTimeMillis();
        // Each of the four names gets its own ShowJavaScriptInterface, and every name exposes all
        // four bridge methods, so a page may call, for example, setter.setter(key, value) or
        // goToNextPage.goToNextPage(url, title).
        mWebView.addJavascriptInterface(new ShowJavaScriptInterface(), "goToNextPage");
        mWebView.addJavascriptInterface(new ShowJavaScriptInterface(), "setter");
        mWebView.addJavascriptInterface(new ShowJavaScriptInterface(), "getter");
        mWebView.addJavascriptInterface(new ShowJavaScriptInterface(), "goToPushSheet");
        mWebView.getSettings().setAppCachePath(cacheDirPath);
        mWebView.setInitialScale(39);
        mWebView.loadUrl(str_url);
        mWebView.setFocusable(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any nonzero error code hides the whole WebView, and nothing in this class makes
                // it visible again, so only the title bar remains.
                if (errorCode != 0) {
                    mWebView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Bridge object for page scripts; each method logs, then posts its work with runOnUiThread so
     * that WebView and startActivity calls run on the UI thread.
     */
    final class ShowJavaScriptInterface {
        @JavascriptInterface
        public void goToNextPage(final String url, final String title) {
            LogUtils.e("goToNextPage()>>>>>>");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Opens another instance of this same activity with the given url and
                        // title, which its initViews reads back; the current page stays
                        // underneath.
                        Intent intent = new Intent(GoToNextActivity.this, GoToNextActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });

        }

        @JavascriptInterface
        public void goToPushSheet() {
            LogUtils.e("goToPushSheet()>>>>>");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Keeps only the activity registered as MainActivity, then sets the flag that
                    // makes MainActivity.onResume switch once to its push order tab.
                    ActivityTaskManager.closeAllActivityExceptOne("MainActivity");
                    PreferenceUtils.setPrefString(GoToNextActivity.this, "GoToNextActivity", "GoToNextActivity");
                }
            });
        }

        @JavascriptInterface
        public void setter(final String key, final String values) {
            LogUtils.e("setter>>>>>>>key>>==" + key + ">>>values===" + values);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The URL is read on the UI thread when the call is handled, so a write is
                        // dropped unless the page showing at that moment is a server page.
                        if (isServerPage(mWebView)) {
                            PreferenceUtils.setPrefString(GoToNextActivity.this, key, values);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        @JavascriptInterface
        public void getter(final String key, final String getterJs) {
            LogUtils.e("getter>>>>key==" + key + ">>>getterJs==" + getterJs + ">>>value===" + PreferenceUtils.getPrefString(GoToNextActivity.this, key, ""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Both checks must pass. The callback name is pasted into a javascript:
                        // URL, so a plain dotted name runs while something like alert(1) is
                        // refused.
                        if (!isServerPage(mWebView) || !isCallbackName(getterJs)) {
                            return;
                        }
                        // A key that was never stored yields the empty string, so the callback
                        // then receives "".
                        String value = PreferenceUtils.getPrefString(GoToNextActivity.this, key, "");
                        // escape the stored value so it stays inside the JS string literal
                        if (value != null) {
                            // Backslashes must be doubled first; if that came later, the
                            // backslashes added before quotes would be doubled too. Example: a"b
                            // becomes a\"b, and the page runs cb("a\"b").
                            value = value.replace("\\", "\\\\").replace("\"", "\\\"")
                                    .replace("\n", "\\n").replace("\r", "\\r");
                        }
                        mWebView.loadUrl("javascript:" + getterJs + "(\"" + value + "\")");
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /** The stored values are read and written only by pages of the app's own server. */
    public static boolean isServerPage(WebView view) {
        String url = view.getUrl();
        // The trailing slash means the URL must continue the server base as a path, so a host that
        // only begins with the same text fails. A null URL, as before any page has loaded, also
        // fails.
        return url != null && url.startsWith(Config.getOpenNewApi() + "/");
    }

    /** A page names its callback by a script name, such as show or page.show, and sends no other script. */
    public static boolean isCallbackName(String name) {
        // The first character must be a letter, underscore or $, and the rest may be only word
        // characters, $ or dots; null, an empty name, or any name with parentheses, quotes or
        // spaces is rejected.
        return name != null && name.matches("[A-Za-z_$][\\w$.]*");
    }

    @Override
    protected void onDestroy() {
        // Hides and empties the WebView and destroys it before super.onDestroy; the null check
        // covers a destroy that happens before initWebView has run.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    private void initViews() {
        str_url = getIntent().getStringExtra("url");
        str_title = getIntent().getStringExtra("title");
        // A missing or empty url extra falls back to a fixed page and its own title, replacing any
        // title extra.
        if (Utility.isEmpty(str_url)) {
            str_url = "http://192.168.31.30:8020/h5/packet.html";
            str_title = "红包活动";
        }
        text_title_tv = (TextView) findViewById(R.id.text_title_tv);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        text_title_tv.setText(str_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                closeCurrentActivity();
                break;
        }
    }
}

/*
 * Shows a promotional activity dialog in one of three forms chosen by the info's operate type: a
 * static image, a clickable image that opens GoToNextActivity, or a WebView that loads the
 * activity URL with a JavaScript bridge. The dialog, its context and the WebView are kept in
 * static fields so the nested bridge class can reach them, and each call to DialogActivity
 * replaces all three. Closing by button, back or outside touch destroys the WebView, dismisses the
 * dialog and notifies the listener. Page script can open a page, read or write preferences, or
 * close the dialog, and every bridge call is handed to the UI thread.
 */
package com.car.nwbd.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;

import com.car.nwbd.Interface.ActivityListener;
import com.car.nwbd.bean.ActivityInfo;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.LogUtils;
import com.car.nwbd.tools.PicassoUtils;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.main.activity.GoToNextActivity;
import com.lzy.okgo.utils.HttpUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

public class DialogActivity {
  /**
   * Static so that ShowJavaScriptInterface, a static nested class, can start activities and read
   * preferences. It holds the Context of the latest call.
   */
  public static Context context;

  public static Dialog dialog;
  public static WebView mWebView;

  /**
   * Static method named like the class. activityInfo and activityListener must be non-null. The
   * listener is called only from the close button's handler, which cancelling also runs.
   */
  public static void DialogActivity(final Context mContext, final ActivityInfo activityInfo,
      final ActivityListener activityListener) {
    /*
     * 对话框
     */
    dialog = new Dialog(mContext, R.style.transparentStyles);
    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_layout_activity, null);
    context = mContext;
    final ImageView iv_closePic = (ImageView) view.findViewById(R.id.iv_closePic);
    final ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
    mWebView = (WebView) view.findViewById(R.id.mWebView);
    // The picture is requested before the branch below, so it is fetched even when the operate
    // type hides the image.
    PicassoUtils.setImageUrlnoPlaceholder(activityInfo.getPicUrl(), iv_pic);

    // Operate type "1" shows the image only. "2" shows the image and makes a tap open the activity
    // URL. Any other value, including null, hides the image and loads the URL in the WebView.
    String operateType = activityInfo.getOperateType();
    if ("1".equals(operateType)) {
      iv_pic.setVisibility(View.VISIBLE);
      mWebView.setVisibility(View.GONE);
    } else if ("2".equals(operateType)) {
      iv_pic.setVisibility(View.VISIBLE);
      mWebView.setVisibility(View.GONE);
      iv_pic.setOnClickListener(new View.OnClickListener() {

        @Override public void onClick(View v) {
          // With an empty URL the tap does nothing and the dialog stays open.
          if (!Utility.isEmpty(activityInfo.getUrl())) {
            Intent intent = new Intent(mContext, GoToNextActivity.class);
            intent.putExtra("url", "" + activityInfo.getUrl());
            intent.putExtra("title", activityInfo.getTitle());
            mContext.startActivity(intent);
            dialog.dismiss();
          }
        }
      });
    } else {
      iv_pic.setVisibility(View.GONE);
      mWebView.setVisibility(View.VISIBLE);
      // Passes the static context that was just set from mContext.
      initWebView(context, activityInfo.getUrl());
    }

    iv_closePic.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The WebView is destroyed on close in every operate type, even when it stayed hidden and
        // loaded nothing. Each call inflates a fresh one, so a destroyed view is never shown
        // again.
        if (mWebView != null) {
          mWebView.removeAllViews();
          mWebView.destroy();
        }
        dialog.dismiss();
        // The listener fires after dismissal. It also fires on back or outside touch, through the
        // cancel listener below.
        activityListener.onSucceeActivityListener();
      }
    });

    // requestWindowFeature must run before setContentView, or Android throws.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(view);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    // Back or a touch outside closes it as the close button does.
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override public void onCancel(DialogInterface d) {
        // performClick reuses the close handler, so cancelling also destroys the WebView and
        // notifies the listener. A plain dismiss from a bridge call or an image tap does not come
        // through here.
        iv_closePic.performClick();
      }
    });
    dialog.show();
  }

  /**
   * 设置WebView
   *
   * @param context - 上下文对象
   * @param url - 需要点击访问的网址
   */
  private static void initWebView(Context context, String url) {
    // JavaScript must be on for the bridge objects added below to be callable from the page.
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放
    mWebView.getSettings().setBuiltInZoomControls(false);
    // Pages always bypass the HTTP cache, while DOM storage, the database and the app cache stay
    // enabled.
    mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置 缓存模式
    mWebView.getSettings().setAppCacheEnabled(true);
    mWebView.getSettings().setDatabaseEnabled(true);
    mWebView.getSettings().setDomStorageEnabled(true);
    mWebView.getSettings().setLoadWithOverviewMode(true);
    // Mixed content mode exists only from API 21, hence the version check. Compatibility mode lets
    // a secure page load some insecure resources.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    mWebView.getSettings().setLoadsImagesAutomatically(true);
    mWebView.getSettings().setAllowFileAccess(true); // 允许访问文件
    mWebView.getSettings().setBlockNetworkImage(false);
    // The time is appended with no separator, so a path "/x/app_cache" and time 1234 give
    // "/x/app_cache1234": a new sibling path on each call, not a folder inside the cache
    // directory.
    String cacheDirPath =
        context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath()
            + System.currentTimeMillis();
    // The same bridge class is registered under four JavaScript names, so every bridge method is
    // reachable through any of them, for example goToNextPage.getter(...).
    mWebView.addJavascriptInterface(new ShowJavaScriptInterface(), "goToNextPage");
    mWebView.addJavascriptInterface(new ShowJavaScriptInterface(), "setter");
    mWebView.addJavascriptInterface(new ShowJavaScriptInterface(), "getter");
    mWebView.addJavascriptInterface(new ShowJavaScriptInterface(), "closeDialog");
    mWebView.getSettings().setAppCachePath(cacheDirPath);

    // setInitialScale takes a percentage, so the page starts at 39 percent.
    mWebView.setInitialScale(39);
    mWebView.loadUrl(url);
    mWebView.setFocusable(false);
    mWebView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
      }

      @Override
      public void onReceivedError(WebView webView, int i, String s, String s1) {
        super.onReceivedError(webView, i, s, s1);
        // Any nonzero error code hides the WebView. Because the image is also hidden in this
        // branch, the dialog then shows neither.
        if (i != 0) {
          mWebView.setVisibility(View.GONE);
        }
      }

      @Override public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);
      }
    });
  }

  /**
   * Page script calls these methods off the UI thread, so each one posts its work to the UI thread
   * and swallows any exception there. They act on the static context, dialog and WebView from the
   * latest DialogActivity call.
   */
  final static class ShowJavaScriptInterface {

    /**
     * Opens GoToNextActivity with the url and title passed by the page, then dismisses the dialog
     * without destroying the WebView or calling the listener.
     */
    @JavascriptInterface
    public void goToNextPage(final String url, final String title) {
      LogUtils.e("goToNextPage()>>>>>>");
      HttpUtils.runOnUiThread(new Runnable() {
        @Override public void run() {
          try {
            Intent intent = new Intent(context, GoToNextActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            context.startActivity(intent);
            dialog.dismiss();
          } catch (Exception e) {
          }
        }
      });
    }

    /**
     * Stores the value only when GoToNextActivity.isServerPage accepts the WebView's current page.
     * Otherwise the call is dropped without notice.
     */
    @JavascriptInterface public void setter(final String key, final String values) {
      LogUtils.e("setter>>>>>>>key>>==" + key + ">>>values===" + values);
      HttpUtils.runOnUiThread(new Runnable() {
        @Override public void run() {
          try {
            if (GoToNextActivity.isServerPage(mWebView)) {
              PreferenceUtils.setPrefString(context, key, values);
            }
          } catch (Exception e) {
          }
        }
      });
    }

    /**
     * Calls the page function named by getterJs with the stored preference string, or "" when the
     * key is absent. The call is made only when isServerPage accepts the page and isCallbackName
     * accepts the name. For example, key "k" holding a"b with getterJs "cb" loads
     * javascript:cb("a\"b").
     */
    @JavascriptInterface
    public void getter(final String key, final String getterJs) {
      LogUtils.e("getter>>>>key==" + key + ">>>getterJs==" + getterJs);
      HttpUtils.runOnUiThread(new Runnable() {
        @Override public void run() {
          try {
            if (!GoToNextActivity.isServerPage(mWebView) || !GoToNextActivity.isCallbackName(getterJs)) {
              return;
            }
            // the stored value is passed as an escaped JS string literal
            mWebView.loadUrl(
                "javascript:" + getterJs + "(" + JSONObject.quote(PreferenceUtils.getPrefString(context, key,
                    "")) + ")");
          } catch (Exception e) {
          }
        }
      });
    }

    /**
     * Only dismisses. Unlike the close button, it neither destroys the WebView nor notifies the
     * listener, and a dismiss does not trigger the cancel listener.
     */
    @JavascriptInterface
    public void closeDialog() {
      HttpUtils.runOnUiThread(new Runnable() {
        @Override public void run() {
          try {
            dialog.dismiss();
          } catch (Exception e) {
          }
        }
      });
    }
  }
}

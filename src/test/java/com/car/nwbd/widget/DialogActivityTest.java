/*
 * Checks the activity popup's web view and the JavaScript objects it exposes. The test opens the
 * popup three times on a plain host activity. The first run checks setter, getter and closeDialog,
 * including that a page from another origin can neither write nor read preferences. The second run
 * checks goToNextPage, and the third checks the close picture and its callback. DialogActivity
 * keeps its dialog and web view in static fields, so each assertion reads the popup opened most
 * recently.
 */
package com.car.nwbd.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.car.nwbd.AppTest;
import com.car.nwbd.bean.ActivityInfo;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.ui.main.activity.GoToNextActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The activity popup loads the activity page; the page's JavaScript objects work. */
public class DialogActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static DialogActivity.ShowJavaScriptInterface js(ShadowWebView web, String name) {
        return (DialogActivity.ShowJavaScriptInterface) web.getJavascriptInterface(name);
    }

    @Test
    public void pageLoadsAndItsObjectsWork() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = SERVER + "/h5/activity.html";
        // The activity info is built from JSON through Gson, with operateType "3" and the page url
        // that the web view is expected to load.
        ActivityInfo info = new Gson().fromJson("{\"operateType\":\"3\",\"title\":\"活动\",\"url\":\"" + url
                + "\",\"picUrl\":\"" + SERVER + "/statics/none.png\"}", ActivityInfo.class);
        // A one-element array lets the lambda set a flag that the test can read afterwards.
        final boolean[] closed = {false};
        DialogActivity.DialogActivity(host, info, () -> closed[0] = true);
        assertTrue(DialogActivity.dialog.isShowing());
        assertEquals(View.VISIBLE, DialogActivity.mWebView.getVisibility());
        ShadowWebView web = shadowOf((WebView) DialogActivity.mWebView.getView());
        assertEquals(url, web.getLastLoadedUrl());

        js(web, "setter").setter("color", "red");
        js(web, "getter").getter("color", "show");
        // Idling the main looper runs anything the JavaScript calls posted before the asserts read
        // the results.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("red", PreferenceUtils.getPrefString(app, "color", ""));
        // The getter answers by loading javascript:show("red"), which calls the named page
        // function with the stored value.
        assertEquals("javascript:show(\"red\")", web.getLastLoadedUrl());
        DialogActivity.mWebView.loadUrl("http://example.com/page.html");
        js(web, "setter").setter("color", "green"); // a page from elsewhere neither writes nor reads
        js(web, "getter").getter("color", "show");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("red", PreferenceUtils.getPrefString(app, "color", ""));
        // The last URL is still the foreign page, which shows that the getter loaded nothing.
        assertEquals("http://example.com/page.html", web.getLastLoadedUrl());
        js(web, "closeDialog").closeDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DialogActivity.dialog.isShowing());

        DialogActivity.DialogActivity(host, info, () -> closed[0] = true);
        // A new popup has a new web view, so its shadow is fetched again.
        web = shadowOf((WebView) DialogActivity.mWebView.getView());
        js(web, "goToNextPage").goToNextPage(SERVER + "/h5/guide.html", "新手指引");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(GoToNextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SERVER + "/h5/guide.html", next.getStringExtra("url"));
        assertEquals("新手指引", next.getStringExtra("title"));
        // Opening the next page also closes the popup.
        assertFalse(DialogActivity.dialog.isShowing());

        DialogActivity.DialogActivity(host, info, () -> closed[0] = true);
        DialogActivity.dialog.findViewById(R.id.iv_closePic).performClick();
        // The close picture runs the callback that was passed in and dismisses the dialog.
        assertTrue(closed[0]);
        assertFalse(DialogActivity.dialog.isShowing());
    }
}

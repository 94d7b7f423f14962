/*
 * Exercises the main screen against the test backend. It covers the three tabs and double back to
 * exit, the version check that leads through install and storage permissions to a download, the
 * announcement and promotion dialogs, the floating view service, and the web page host with its
 * JavaScript objects. The backend's replies are switched by the system properties
 * backend.versionCode and backend.promotion. tearDown clears those properties, drains pending
 * requests, removes the floating view and closes the tracked activities, so state does not carry
 * between tests. Most tests call finishRequests after startMain so the startup replies, and the
 * dialogs they open, are in place before asserting.
 */
package com.car.nwbd.ui.main.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.car.nwbd.AppTest;
import com.car.nwbd.download.UpdateManager;
import com.car.nwbd.salesman.R;
import com.car.nwbd.service.FloatViewService;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.widget.ActivityTaskManager;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Main screen, update check, announcement and promotion, floating view, web page host. */
public class MainJobsTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        System.clearProperty("backend.versionCode");
        System.clearProperty("backend.promotion");
        finishRequests();
        FloatViewService.removeFloatView();
        ActivityTaskManager.closeAllActivity();
    }

    /** A new user logged in (the prefs the login stores), then the main screen as the start opens it. */
    private ActivityController<MainActivity> startMain() {
        login();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The object the page added to its WebView under name, as its JavaScript calls it. */
    private static GoToNextActivity.ShowJavaScriptInterface js(ShadowWebView web, String name) {
        // The test calls the interface methods directly, as the page's JavaScript would, instead
        // of running script in the WebView.
        return (GoToNextActivity.ShowJavaScriptInterface) web.getJavascriptInterface(name);
    }

    private static void assertPage(Intent started, String path, String title) {
        assertEquals(GoToNextActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(SERVER + path, started.getStringExtra("url"));
        assertEquals(title, started.getStringExtra("title"));
    }

    private static int labelColor(TabWidget tabs, int i) {
        return ((TextView) tabs.getChildAt(i).findViewById(R.id.textview)).getCurrentTextColor();
    }

    @Test
    public void mainHasThreeTabsAndASecondBackWithinTwoSecondsExits() {
        // Overlay permission is granted up front, so the exit at the end of this test has a
        // floating view service to stop.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = startMain().get();
        finishRequests();
        TabWidget tabs = MainActivity.mTabHost.getTabWidget();
        String[] labels = {"订单管理", "推单", "个人中心"};
        for (int i = 0; i < 3; i++) {
            View tab = tabs.getChildAt(i);
            assertEquals(labels[i], ((TextView) tab.findViewById(R.id.textview)).getText().toString());
            assertTrue(((ImageView) tab.findViewById(R.id.imageview)).getDrawable() != null);
        }
        tabs.getChildAt(2).performClick();
        // The selected tab's label turns blue and the others stay grey.
        assertEquals(Color.parseColor("#3377E1"), labelColor(tabs, 2));
        assertEquals(Color.parseColor("#656565"), labelColor(tabs, 0));

        // A second page is open, so the exit below can be seen finishing every activity and not
        // only main.
        Activity page = Robolectric.buildActivity(GoToNextActivity.class,
                new Intent(main, GoToNextActivity.class).putExtra("url", SERVER + "/h5/guide.html")).setup().get();
        // The first back press only toasts. A second one within two seconds exits the app.
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        System.setSecurityManager(new SecurityManager() { // the app ends the JVM: stop it there
            @Override
            public void checkPermission(Permission perm) { }

            @Override
            public void checkExit(int status) { throw new SecurityException("exit"); }
        });
        // The second back press calls System.exit. The manager turns that call into a
        // SecurityException, and finally removes the manager so later code runs without it.
        try {
            main.onBackPressed();
            fail("the app did not exit");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing() && page.isFinishing());
        // Exiting also stops the floating view service.
        assertEquals(FloatViewService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void newerVersionAsksPermissionsThenDownloadsAndInstalls() {
        // The backend reports version code 2. READ is already granted, so only WRITE is missing at
        // the storage check.
        System.setProperty("backend.versionCode", "2");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> c = startMain();
        MainActivity main = c.get();
        finishRequests();
        // no install-unknown-apps permission: the dialog leads to its settings
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        finishRequests();
        // Without install-unknown-apps permission, the dialog's positive button opens that
        // settings screen.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(main).getNextStartedActivity().getAction());
        // back with it granted: the storage check asks for what is missing (WRITE)
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        c.pause().resume();
        finishRequests();
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        // The storage request uses code 3, and the result below is delivered with that same code.
        assertEquals(3, ask.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ask.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Earlier intents are cleared so the await below can only see the install intent.
        shadowOf(main).clearNextStartedActivities();
        main.onRequestPermissionsResult(3, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新增拍照识别车牌，优化推单流程", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals(UpdateManager.APK_MIME_TYPE, install[0].getType());
        // The 22-byte file the backend serves is saved as app-2.apk in the app's external
        // downloads folder.
        assertEquals(22, new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-2.apk").length());
    }

    @Test
    public void announcementOpensItsPageAndClosingItOpensThePromotion() {
        MainActivity main = startMain().get();
        finishRequests();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("推单有礼", text(d, R.id.tv_title));
        assertTrue(text(d, R.id.tv_announcement).startsWith("即日起成功推单"));
        // The announcement time is shown as yyyy-MM-dd HH:mm:ss.
        assertTrue(text(d, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Tapping the announcement text closes the dialog and opens the notice page in
        // CustomerActivity, titled with the announcement's title.
        d.findViewById(R.id.tv_announcement).performClick();
        assertFalse(d.isShowing());
        Intent page = shadowOf(main).getNextStartedActivity();
        CustomerActivity customer = Robolectric.buildActivity(CustomerActivity.class, page).setup().get();
        assertEquals(SERVER + "/h5/notice.html",
                shadowOf((WebView) customer.findViewById(R.id.mWebView)).getLastLoadedUrl());
        assertEquals("推单有礼", ((TextView) customer.findViewById(R.id.text_title_tv)).getText().toString());

        // With the promotion switched on, closing the announcement opens the promotion page.
        // promotionWithoutUrlOpensNoPage covers the case where it is off.
        System.setProperty("backend.promotion", "true");
        MainActivity again = startMain().get();
        finishRequests();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        // The promotion page is only started once the requests pending after the close have
        // finished.
        finishRequests();
        Intent promotion = shadowOf(again).getNextStartedActivity();
        assertPage(promotion, "/h5/promotion.html", "推单红包活动");
    }

    @Test
    public void promotionWithoutUrlOpensNoPage() {
        MainActivity main = startMain().get();
        finishRequests();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        finishRequests();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void floatingViewNeedsOverlayPermissionAndOpensTheStoredPage() {
        ActivityController<MainActivity> c = startMain();
        MainActivity main = c.get();
        // Without overlay permission, startup shows a dialog. Confirming it opens the overlay
        // settings screen for a result.
        ShadowDialog.getShownDialogs().get(0).findViewById(R.id.dialog_utils_confirm).performClick();
        Intent settings = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // The permission is granted before the result arrives, and two seconds of looper time let
        // the service start run.
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        finishRequests();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FloatViewService.class.getName(), service.getComponent().getClassName());

        // Robolectric records a started service but does not run it, so the service is created and
        // started here with the recorded intent.
        Robolectric.buildService(FloatViewService.class, service).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        // The floating view is the last view added to the window manager.
        View floating = views.get(views.size() - 1);
        floating.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertPage(page, "/h5/guide.html", "新手指引");

        // A close-system-dialogs broadcast with either reason hides the floating view, and
        // resuming main shows it again.
        for (String reason : new String[]{"homekey", "recentapps"}) {
            c.pause().resume();
            assertEquals(View.VISIBLE, floating.getVisibility());
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            finishRequests();
            assertEquals(View.GONE, floating.getVisibility());
        }
    }

    @Test
    public void webPageLoadsItsUrlAndItsJavaScriptObjectsWork() {
        ActivityController<MainActivity> c = startMain();
        finishRequests();
        String url = SERVER + "/h5/promotion.html";
        GoToNextActivity page = Robolectric.buildActivity(GoToNextActivity.class,
                new Intent(app, GoToNextActivity.class).putExtra("url", url).putExtra("title", "活动")).setup().get();
        // The SDK WebView's getView returns the platform WebView, which is the view the shadow
        // records.
        ShadowWebView web = shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.mWebView)).getView());
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("活动", ((TextView) page.findViewById(R.id.text_title_tv)).getText().toString());

        js(web, "goToNextPage").goToNextPage(SERVER + "/h5/guide.html", "新手指引");
        js(web, "setter").setter("color", "blue");
        // getter loads a javascript: URL that calls the function named by its second argument with
        // the stored value. Here that is show("blue").
        js(web, "getter").getter("color", "show");
        finishRequests();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertPage(next, "/h5/guide.html", "新手指引");
        assertEquals("blue", PreferenceUtils.getPrefString(app, "color", ""));
        assertEquals("javascript:show(\"blue\")", web.getLastLoadedUrl());
        ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.mWebView)).loadUrl("http://example.com/page.html");
        js(web, "setter").setter("color", "green"); // a page from elsewhere neither writes nor reads
        js(web, "getter").getter("color", "show");
        finishRequests();
        // The value is still blue, and no javascript: URL was loaded after the page from
        // elsewhere.
        assertEquals("blue", PreferenceUtils.getPrefString(app, "color", ""));
        assertEquals("http://example.com/page.html", web.getLastLoadedUrl());

        // goToPushSheet finishes the page but not main, and when main resumes the push tab (index
        // 1) is the current tab.
        js(web, "goToPushSheet").goToPushSheet();
        finishRequests();
        assertTrue(page.isFinishing());
        assertFalse(c.get().isFinishing());
        c.pause().resume();
        assertEquals(1, MainActivity.mTabHost.getCurrentTab());
    }
}

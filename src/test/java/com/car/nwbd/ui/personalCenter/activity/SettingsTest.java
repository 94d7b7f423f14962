/*
 * Checks the settings screen against the server: the version on it and on the about screen,
 * calling customer service, signing out and deleting the account. One helper checks every sign-out
 * the same way: push is stopped, the userId preference is gone, the screen is finishing and the
 * login screen is started. The delete test first removes the user on the server, so the app's
 * delete is refused and nothing changes. It then logs in again and expects the full sign-out.
 */
package com.car.nwbd.ui.personalCenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.car.nwbd.AppTest;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.ui.login.AdvertisingActivity;
import com.car.nwbd.ui.login.UserLoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings (version, about, customer service, sign out, delete account). */
public class SettingsTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row, then the confirm button of the dialog it opens. */
    private static void confirm(Activity a, int row, int confirmButton) {
        a.findViewById(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(confirmButton).performClick();
        // Idling the main looper runs the work that the confirm tap posts, so its effects are
        // visible to the asserts that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertSignedOut(PersonCenterSetActivity set) {
        assertTrue(JPushInterface.isPushStopped(app));
        // The null default means this passes only when the userId key is absent, not when it holds
        // an empty string.
        assertNull(PreferenceUtils.getPrefString(app, "userId", null));
        assertTrue(set.isFinishing());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutCallAndSignOut() {
        login();
        PersonCenterSetActivity set = Robolectric.buildActivity(PersonCenterSetActivity.class).setup().get();
        assertEquals("当前版本v1.0", text(set, R.id.tv_person_center_settings_version));
        set.findViewById(R.id.ll_person_center_settings_about).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        // The about screen is built from the intent the settings screen started, as the system
        // would start it.
        Activity about = Robolectric.buildActivity(PersonCenterSetAboutActivity.class, next).setup().get();
        assertEquals("v1.0", text(about, R.id.tv_activity_person_center_set_about_version));

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        confirm(set, R.id.re_call_customerService, R.id.dialog_utils_confirm);
        Intent call = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialed URI must be tel: plus the number shown on the screen, so the two are checked
        // against each other.
        assertEquals("tel:" + text(set, R.id.customer_service_tel), call.getDataString());

        confirm(set, R.id.tv_person_center_settings_signout, R.id.confirm);
        assertSignedOut(set);
        // Signing out also finishes the about screen that is still open.
        assertTrue(about.isFinishing());
        Activity ad = Robolectric.buildActivity(AdvertisingActivity.class).setup().get();
        // idleFor moves the main looper clock on by six seconds so that delayed work posted by the
        // advertising screen runs; with no stored user it must lead to login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteSignsOutOnlyWhenTheServerAccepts() {
        String gone = login();
        JPushInterface.resumePush(app); // an earlier test may have stopped it
        // The user is deleted on the server first, so the app's delete request for this uid is
        // expected to be refused.
        post("/business/delete", "userId", gone);
        PersonCenterSetActivity set = Robolectric.buildActivity(PersonCenterSetActivity.class).setup().get();
        confirm(set, R.id.tv_person_center_settings_logout, R.id.confirm);
        // The progress dialog closing marks the reply as handled; only after that does it show
        // that nothing changed.
        await(() -> !set.dialog.isShowing());
        assertEquals(gone, PreferenceUtils.getPrefString(app, "userId", null));
        assertFalse(JPushInterface.isPushStopped(app));
        assertFalse(set.isFinishing());

        // A fresh login gives a live user, so this time the server accepts the delete.
        String uid = login();
        confirm(set, R.id.tv_person_center_settings_logout, R.id.confirm);
        await(set::isFinishing);
        assertSignedOut(set);
        // A statusCode other than "0" from the center call shows that the server really removed
        // the user.
        assertFalse("0".equals(post("/app/business/center", "userId", uid).optString("statusCode")));
    }
}

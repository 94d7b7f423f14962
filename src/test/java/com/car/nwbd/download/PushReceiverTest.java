/*
 * Sends the push library's broadcast actions, with a type in the extra JSON, to the application,
 * runs the main looper so the receiver handles them, and reads the next activity it started. The
 * test checks that a received notification sets notification builder 1's status bar icon, and that
 * opened notifications send signIn, pendingApproveCommission and other types to their screens.
 */
package com.car.nwbd.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.car.nwbd.AppTest;
import com.car.nwbd.salesman.R;
import com.car.nwbd.ui.login.SplashActivity;
import com.car.nwbd.ui.personalCenter.activity.CashRedActivity;
import com.car.nwbd.ui.personalCenter.activity.PersonCenterIncomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The push service's broadcasts reach MyReceiver through the manifest; an opened notification opens its screen. */
public class PushReceiverTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent push(String action, String type) {
        // The extra is a JSON object whose type field picks the screen to open.
        app.sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\"}"));
        // Broadcasts are delivered on the main looper, so it is idled before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void notificationsSetTheBuilderAndOpenTheirScreens() {
        // A logged-in user is stored before any push, so the routes are checked in that state.
        login();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "signIn");
        assertEquals(R.mipmap.ic_launcher, JPushInterface.getPushNotificationBuilder(1).statusBarDrawable);

        assertEquals(CashRedActivity.class.getName(),
                push(JPushInterface.ACTION_NOTIFICATION_OPENED, "signIn").getComponent().getClassName());
        Intent income = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "pendingApproveCommission");
        // The income intent is fed into a real activity to check it opens on its second page,
        // index 1.
        PersonCenterIncomeActivity page = Robolectric.buildActivity(PersonCenterIncomeActivity.class, income)
                .setup().get();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.view_pager_person_center_income)).getCurrentItem());
        Intent other = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "notice");
        // A type with no screen of its own starts the splash screen as a launcher intent.
        assertEquals(SplashActivity.class.getName(), other.getComponent().getClassName());
        assertTrue(other.hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}

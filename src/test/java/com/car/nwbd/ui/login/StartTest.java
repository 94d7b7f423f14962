/*
 * Checks the launch sequence. The splash screen shows the version and after 3 s of looper time
 * starts the advert screen. After 16 s the advert starts login when no user is stored, or the main
 * screen once login() has stored one. Backing out of the advert and destroying it leaves nothing
 * started even after its time has passed.
 */
package com.car.nwbd.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.car.nwbd.AppTest;
import com.car.nwbd.salesman.R;
import com.car.nwbd.ui.main.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Splash with the version, then the advert, then login or the main screen. */
public class StartTest extends AppTest {

    private static Intent next(Activity from, long millis) {
        // Advancing the main looper clock runs the delayed posts that fall due within the given
        // time, which is how the screen timers fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Intent started = shadowOf(from).getNextStartedActivity();
        // Asserting not-null here makes a missing transition fail at this point instead of as a
        // null pointer in the caller.
        assertNotNull(started);
        return started;
    }

    @Test
    public void withoutUserSplashAndAdvertLeadToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("v1.0", ((TextView) splash.findViewById(R.id.text_version)).getText().toString());
        Intent advert = next(splash, 3000);
        assertEquals(AdvertisingActivity.class.getName(), advert.getComponent().getClassName());

        AdvertisingActivity ad = Robolectric.buildActivity(AdvertisingActivity.class, advert).setup().get();
        Intent login = next(ad, 16000);
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void backDuringTheAdvertOpensNothing() {
        ActivityController<AdvertisingActivity> ad = Robolectric.buildActivity(AdvertisingActivity.class).setup();
        ad.get().onBackPressed();
        // The advert is destroyed before the clock passes its 16 s, and the assert below checks
        // that no start follows.
        ad.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16000));
        assertNull(shadowOf(ad.get()).getNextStartedActivity());
    }

    @Test
    public void withUserAdvertLeadsToMain() {
        login();
        AdvertisingActivity ad = Robolectric.buildActivity(AdvertisingActivity.class).setup().get();
        Intent main = next(ad, 16000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}

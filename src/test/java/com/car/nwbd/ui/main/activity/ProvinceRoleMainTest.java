/*
 * Starts ProvinceRoleMainActivity directly for a user stored with role 11, with the version code
 * property set so that the update check finds a newer version. The test then checks the update
 * dialog, the two tabs and their label colours, submits a push from the first tab and switches to
 * the second. The @After hook clears the version property so later tests see no update.
 */
package com.car.nwbd.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TabWidget;
import android.widget.TextView;

import com.car.nwbd.AppTest;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The provincial main screen, started directly: update check, its two tabs, a push from its first tab. */
public class ProvinceRoleMainTest extends AppTest {

    @After
    public void noNewerVersion() {
        // Clearing this property means later tests run without a newer version.
        System.clearProperty("backend.versionCode");
    }

    /**
     * Returns the current text colour of tab i's label, which shows whether that tab is selected.
     */
    private static int color(TabWidget tabs, int i) {
        return ((TextView) tabs.getChildAt(i).findViewById(R.id.textview)).getCurrentTextColor();
    }

    @Test
    public void updateCheckTwoTabsAndAPush() {
        login();
        // The role is stored before the activity is built, so it is in place when setup runs.
        PreferenceUtils.setPrefInt(RuntimeEnvironment.getApplication(), "role", 11);
        // mTabHost is static, so a value left by an earlier test in the same JVM is dropped here.
        MainActivity.mTabHost = null; // MainActivity is not created in this process
        // A version code of 2 is what makes the update dialog appear.
        System.setProperty("backend.versionCode", "2");
        final ProvinceRoleMainActivity a = Robolectric.buildActivity(ProvinceRoleMainActivity.class).setup().get();
        // Lets the outstanding requests finish, so the reply to the update check has already
        // produced its dialog.
        finishRequests();
        // All shown dialogs are searched, not only the latest, because another dialog may open
        // after the update one.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(android.R.id.message) != null
                && ((TextView) d.findViewById(android.R.id.message)).getText().toString().startsWith("发现有新的升级任务")));
        TabWidget tabs = ProvinceRoleMainActivity.mTabHost.getTabWidget();
        assertEquals(2, tabs.getTabCount());
        assertEquals("推单", ((TextView) tabs.getChildAt(0).findViewById(R.id.textview)).getText().toString());
        assertEquals("个人中心", ((TextView) tabs.getChildAt(1).findViewById(R.id.textview)).getText().toString());
        // The selected tab's label is #3377E1.
        assertEquals(Color.parseColor("#3377E1"), color(tabs, 0));
        Fragment push = a.getSupportFragmentManager().findFragmentByTag("推单");
        assertTrue(push instanceof PushOrderFragment && push.isVisible());
        assertTrue(a.findViewById(R.id.text_selectAddr).isShown());
        ((TextView) a.findViewById(R.id.et_phoneNum)).setText("13700137000");
        ((TextView) a.findViewById(R.id.et_licenseplatenumber)).setText("京A12345");
        // Submits with only a phone number and a plate.
        a.findViewById(R.id.text_sumber).performClick();
        await(() -> "推单成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A successful push leaves this screen on its first tab.
        assertEquals(0, ProvinceRoleMainActivity.mTabHost.getCurrentTab());

        tabs.getChildAt(1).performClick();
        // Runs the queued tab switch before the colours and fragments are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.parseColor("#3377E1"), color(tabs, 1));
        // After the switch, tab 1 takes the selected colour and tab 0 turns #656565.
        assertEquals(Color.parseColor("#656565"), color(tabs, 0));
        Fragment center = a.getSupportFragmentManager().findFragmentByTag("个人中心");
        assertTrue(center instanceof PersonalCenterFragment && center.isVisible());
        // Waits until the logged-in user's profile reply fills the name.
        await(() -> "赵六".equals(((TextView) a.findViewById(R.id.tv_fragment_person_center_name)).getText().toString()));
    }
}

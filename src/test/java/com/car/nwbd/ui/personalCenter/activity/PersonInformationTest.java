/*
 * Drives PersonInformationActivity, the profile editor opened from the personal center, and
 * SelectAddrActivity, where each level starts the next one until a leaf row or the all row ends
 * the choice. user reads the saved profile back from the server, so each test checks both the
 * screen and the stored data. The tests cover an album avatar and a renamed user with the result
 * sent back to the center, a region picked three levels down, a save refused for an empty name,
 * and the all row after coming back from a lower level. They also check that a failed area load or
 * an error upload reply closes the progress dialog, using IncomeTest.replyWith with restore in
 * finally.
 */
package com.car.nwbd.ui.personalCenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.car.nwbd.AppTest;
import com.car.nwbd.bean.AreaBean;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.ui.main.activity.MainActivity;
import com.car.nwbd.ui.main.activity.PersonalCenterTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile edited from the personal center (avatar, name, region) and saved. */
public class PersonInformationTest extends AppTest {

    /**
     * Profile object under data.user in the server's center reply.
     */
    private static JSONObject user(String uid) {
        return post("/app/business/center", "userId", uid).optJSONObject("data").optJSONObject("user");
    }

    @Test
    public void albumAvatarAndNameAreSavedAndTheCenterRefreshes() throws Exception {
        // A new user with a fresh mobile, so the name the editor shows is known.
        String uid = registerUser(newMobile(), "李雷");
        MainActivity main = PersonalCenterTest.center(uid, 3);
        // Both permissions are granted first, so the avatar tap and the album choice go ahead
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        main.findViewById(R.id.iv_fragment_person_center_photo).performClick();
        // The photo tap starts the editor for a result; the same intent later carries that result
        // back to the main screen.
        Intent forResult = shadowOf(main).getNextStartedActivity();
        final PersonInformationActivity info =
                Robolectric.buildActivity(PersonInformationActivity.class, forResult).setup().get();
        EditText name = info.findViewById(R.id.et_person_information_name);
        assertEquals("李雷", name.getText().toString());

        info.findViewById(R.id.rl_person_information_upload_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_album).performClick();
        File picture = new File(info.getCacheDir(), "album.png");
        // A real 40x30 PNG is written to the cache directory so the returned Uri points at a file
        // that decodes.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Robolectric has no crop screen: the picked picture goes up uncropped.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        final ImageView avatar = info.findViewById(R.id.iv_person_information_pic);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return avatar.getDrawable() instanceof BitmapDrawable;
        });

        name.setText("李明");
        info.findViewById(R.id.rightLayout).performClick();
        await(info::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Result code 1 is what the center takes as a cue to reload.
        assertEquals(1, shadowOf(info).getResultCode());
        String head = PreferenceUtils.getPrefString(info, "head", "");
        assertTrue(head, head.startsWith("/upload/"));
        assertEquals(head, user(uid).optString("head"));

        // Feeding result 1 back makes the center reload and show the new name.
        shadowOf(main).receiveResult(forResult, 1, null);
        final TextView centerName = main.findViewById(R.id.tv_fragment_person_center_name);
        await(() -> "李明".equals(centerName.getText().toString()));
    }

    @Test
    public void areaPickerOpensLevelsToALeafThenClosesThemAll() {
        String uid = login();
        final PersonInformationActivity info = Robolectric.buildActivity(PersonInformationActivity.class).setup().get();
        info.findViewById(R.id.re_setAddr).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        List<SelectAddrActivity> levels = new ArrayList<>();
        // Province, city, district: each level's row is found by name and tapped, and only the
        // last, a leaf, finishes instead of starting another level.
        for (String area : new String[]{"北京市", "市辖区", "朝阳区"}) {
            final SelectAddrActivity level = Robolectric.buildActivity(SelectAddrActivity.class, next).setup().get();
            levels.add(level);
            final ListView list = level.findViewById(R.id.listView);
            await(() -> list.getAdapter() != null);
            int i = 0;
            while (!area.equals(((AreaBean) list.getAdapter().getItem(i)).getName())) i++;
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            // A level either finishes, for a leaf, or starts the next level.
            await(() -> level.isFinishing() || shadowOf(level).peekNextStartedActivity() != null);
            next = shadowOf(level).getNextStartedActivity();
        }
        // After the leaf no level was started, so next ends null.
        assertNull(next);
        // Choosing the leaf closes every level, the upper ones too.
        for (SelectAddrActivity level : levels) assertTrue(level.isFinishing());
        // Running the main looper delivers the choice to the editor.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen joins all three level names, while the saved area leaves out the middle
        // level's name.
        assertEquals("北京市市辖区朝阳区", ((TextView) info.findViewById(R.id.tv_addr)).getText().toString());

        info.findViewById(R.id.rightLayout).performClick();
        await(info::isFinishing);
        assertEquals("北京市朝阳区", user(uid).optString("area"));
    }

    @Test
    public void refusedSaveKeepsTheScreenAndThePrefs() {
        String uid = login();
        final PersonInformationActivity info = Robolectric.buildActivity(PersonInformationActivity.class).setup().get();
        ((EditText) info.findViewById(R.id.et_person_information_name)).setText("");
        info.findViewById(R.id.rightLayout).performClick();
        assertTrue(info.dialog.isShowing());
        await(() -> !info.dialog.isShowing());
        assertFalse(info.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("赵六", PreferenceUtils.getPrefString(info, "name", ""));
        assertEquals("赵六", user(uid).optString("name"));
    }

    /** Opens the level started from from, taps the row named area once the list is in; returns the level. */
    private static SelectAddrActivity tap(Activity from, String area) {
        SelectAddrActivity level = Robolectric.buildActivity(SelectAddrActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ListView list = level.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null);
        int i = 0;
        while (!area.equals(((AreaBean) list.getAdapter().getItem(i)).getName())) i++;
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // Waits for the next level to start, so it only suits rows that have children.
        await(() -> shadowOf(level).peekNextStartedActivity() != null);
        return level;
    }

    @Test
    public void allRowAfterGoingBackNamesTheAreaItsIdIs() {
        String uid = login();
        PersonInformationActivity info = Robolectric.buildActivity(PersonInformationActivity.class).setup().get();
        info.findViewById(R.id.re_setAddr).performClick();
        // Goes down to the city level under the province.
        SelectAddrActivity cities = tap(tap(info, "北京市"), "市辖区");
        shadowOf(cities).getNextStartedActivity(); // the district level, left with Back
        // At the city level, after coming back, the all row names the province; that same string
        // is shown and saved.
        cities.findViewById(R.id.ll_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市", ((TextView) info.findViewById(R.id.tv_addr)).getText().toString());
        info.findViewById(R.id.rightLayout).performClick();
        await(info::isFinishing);
        assertEquals("北京市", user(uid).optString("area"));
    }

    @Test
    public void failedAreaRequestAndErrorUploadReplyHideTheProgress() throws Exception {
        login();
        // Every area-list request fails as if there were no network.
        IncomeTest.replyWith("/Area/getArea", null);
        try {
            SelectAddrActivity level = Robolectric.buildActivity(SelectAddrActivity.class).setup().get();
            await(() -> !level.dialog.isShowing());
            // The progress dialog is still the latest dialog, so no other dialog opened on
            // failure.
            assertSame(level.dialog, ShadowDialog.getLatestDialog());
        } finally {
            IncomeTest.restore();
        }

        PersonInformationActivity info = Robolectric.buildActivity(PersonInformationActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        info.findViewById(R.id.rl_person_information_upload_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_album).performClick();
        File picture = new File(info.getCacheDir(), "album.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The upload answers HTTP 200 with statusCode "500" in the JSON body.
        IncomeTest.replyWith("/upload", "{\"statusCode\":\"500\",\"errorDesc\":\"服务器内部错误\"}");
        try {
            shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(picture)));
            await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return ShadowDialog.getLatestDialog() == info.dialog && !info.dialog.isShowing();
            });
        } finally {
            IncomeTest.restore();
        }
    }
}

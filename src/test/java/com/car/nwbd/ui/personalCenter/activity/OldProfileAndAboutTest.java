/*
 * Drives SalesmanPeopleActivity, the older profile screen, and PerivsonCenterAboutActivity. For
 * the avatar, tapping head opens a chooser dialog, choosing the camera starts
 * ACTION_IMAGE_CAPTURE, and the test answers with a 40x30 bitmap in the data extra; the screen
 * uploads it and keeps the returned path. Saving writes the name and head path to preferences and
 * the server profile. Exit and cancellation each pass a confirm dialog and lead to
 * UserLoginActivity. An upload answered with an error status must still close the progress dialog.
 */
package com.car.nwbd.ui.personalCenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.car.nwbd.AppTest;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.ui.login.UserLoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The old profile page (avatar from the camera, name saved, delete account, sign out); the old about page. */
public class OldProfileAndAboutTest extends AppTest {
    /**
     * Shared for permission grants and preference reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cameraAvatarAndNameAreSaved() {
        String uid = login();
        final SalesmanPeopleActivity a = Robolectric.buildActivity(SalesmanPeopleActivity.class).setup().get();
        EditText name = a.findViewById(R.id.nameInput);
        // The name field starts from the logged-in user's profile.
        assertEquals("赵六", name.getText().toString());
        // The phone field shows the mobile kept in preferences.
        assertEquals(PreferenceUtils.getPrefString(app, "mobile", ""),
                ((TextView) a.findViewById(R.id.phoneInput)).getText().toString());

        // The camera permission is granted first, so tapping head goes straight to the chooser
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(R.id.head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_cam).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera returns a small picture; Robolectric has no crop screen, so it goes up uncropped.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        final ImageView head = a.findViewById(R.id.head);
        // Each poll runs the main looper 100 ms ahead, so delayed posts, such as loading the
        // uploaded image, get to run.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return head.getDrawable() instanceof BitmapDrawable;
        });

        name.setText("张三丰");
        a.findViewById(R.id.rightLayout).performClick();
        await(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张三丰", PreferenceUtils.getPrefString(app, "name", ""));
        String path = PreferenceUtils.getPrefString(app, "head", "");
        // The kept head is a server upload path; the path is the failure message.
        assertTrue(path, path.startsWith("/upload/"));
        // Preferences and the server hold the same head path.
        assertEquals(path, post("/app/business/center", "userId", uid).optJSONObject("data")
                .optJSONObject("user").optString("head"));
    }

    /**
     * Taps the given button, confirms in the dialog, then expects the screen to finish and start
     * UserLoginActivity.
     */
    private static void confirm(SalesmanPeopleActivity a, int button) {
        a.findViewById(button).performClick(); // wired by android:onClick in the layout
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        await(a::isFinishing);
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOutClearsThePrefsAndDeleteRemovesTheAccount() {
        login();
        confirm(Robolectric.buildActivity(SalesmanPeopleActivity.class).setup().get(), R.id.exit);
        // Signing out clears the stored userId.
        assertEquals("", PreferenceUtils.getPrefString(app, "userId", ""));

        // A fresh login gives the account that cancellation then deletes.
        String uid = login();
        confirm(Robolectric.buildActivity(SalesmanPeopleActivity.class).setup().get(), R.id.cancellation);
        assertEquals("", PreferenceUtils.getPrefString(app, "userId", ""));
        // After deletion the center request for that id no longer answers statusCode "0".
        assertNotEquals("0", post("/app/business/center", "userId", uid).optString("statusCode"));
    }

    @Test
    public void aboutPageShowsItsLayout() {
        PerivsonCenterAboutActivity a = Robolectric.buildActivity(PerivsonCenterAboutActivity.class).setup().get();
        // The first child of the content view is the layout root; its first child row holds the
        // title text, and its second child must be on screen.
        ViewGroup page = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("关于我们", ((TextView) ((ViewGroup) page.getChildAt(0)).getChildAt(0)).getText().toString());
        assertTrue(page.getChildAt(1).isShown());
    }

    @Test
    public void anErrorUploadReplyHidesTheProgress() throws Exception {
        login();
        final SalesmanPeopleActivity a = Robolectric.buildActivity(SalesmanPeopleActivity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(R.id.head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_cam).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        // The upload answers HTTP 200 with statusCode "500" in the JSON body.
        IncomeTest.replyWith("/upload", "{\"statusCode\":\"500\",\"errorDesc\":\"服务器内部错误\"}");
        try {
            shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
            await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The latest dialog must still be the screen's own progress dialog, so no other
                // dialog opened after it, and it must be hidden.
                return ShadowDialog.getLatestDialog() == a.dialog && !a.dialog.isShowing();
            });
        } finally {
            IncomeTest.restore();
        }
    }
}

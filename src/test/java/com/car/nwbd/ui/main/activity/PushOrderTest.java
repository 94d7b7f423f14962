/*
 * Drives the 推单 tab's push form with Robolectric. Photos come through the picture selector, the
 * plate is typed on the plate keyboard or read from a camera shot, and the region comes from wheel
 * pickers. Each test then submits and reads the resulting toast. open registers a fresh user and
 * caches the main screen, the fragment and its form view in fields, and the other helpers read
 * those fields, so open must come first in each test. Other screens are played by building the
 * started activity from its recorded intent and handing its result back with receiveResult. The
 * @After hook empties the fragment's static photo list.
 */
package com.car.nwbd.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.car.nwbd.AppTest;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.widget.maskView.ui.MaskViewActivity;
import com.car.nwbd.widget.wheelview.WheelView;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.umeng.socialize.ShareAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Push an order (photos, plate recognition, region), share from the push screen. */
public class PushOrderTest extends AppTest {
    private MainActivity main;
    private PushOrderFragment push;
    /**
     * Set by open, this is the root view that view, text and type search.
     */
    private View form; // kept by the fragment, also after a tab switch
    private String uid;

    @After
    public void noPhotosLeft() throws Exception {
        // clear empties the list object that the fragment itself holds, not a replacement.
        java.lang.reflect.Field list = PushOrderFragment.class.getDeclaredField("mPicList"); // static: outlives a test
        list.setAccessible(true);
        ((List<?>) list.get(null)).clear();
    }

    /** Logs the user in as the login does, starts the main screen and opens the 推单 tab once its replies are in. */
    public static MainActivity openPushTab(String uid) {
        // Only userId is written, so the role stays whatever is stored.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userId", uid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 1 of the tab widget is the 推单 tab.
        MainActivity.mTabHost.getTabWidget().getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PushOrderFragment push = (PushOrderFragment) main.getSupportFragmentManager().findFragmentByTag("推单");
        View unread = main.findViewById(R.id.text_unread_msg);
        // A visible badge and a closed progress dialog are the signs that the tab's first requests
        // have been answered.
        await(() -> unread.getVisibility() == View.VISIBLE && !push.dialog.isShowing());
        return main;
    }

    private void open() {
        uid = registerUser(newMobile(), "张三");
        main = openPushTab(uid);
        push = (PushOrderFragment) main.getSupportFragmentManager().findFragmentByTag("推单");
        form = push.getView();
    }

    private <T extends View> T view(int id) {
        return form.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The intent as another activity gets it: parcelled, so the lists in it are copies. */
    private static Intent parcelled(Intent intent) {
        // Writing, rewinding with setDataPosition(0) and reading back gives a separate Intent.
        // Without the rewind, createFromParcel would read from the end of the data.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /**
     * Writes count 16×16 JPEGs named damage0.jpg, damage1.jpg and so on into the public pictures
     * folder, so the picker has images to list.
     */
    private static void writePictures(int count) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "damage" + i + ".jpg"))) {
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }

    private void tap(GridView grid, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays the grid out
        // The position is also passed as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the add tile, picks the first n images in the picker and hands its result back; returns its limit. */
    private int pickPhotos(int n) {
        GridView grid = view(R.id.gridView);
        // The last adapter item is the add tile, which the grid has only while there are fewer
        // than six photos.
        tap(grid, grid.getAdapter().getCount() - 1);
        Intent request = shadowOf(main).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request).setup().get();
        for (int i = 0; i < n; i++) {
            ((GridView) picker.findViewById(PictureSelectorActivity.ID_GRID)).performItemClick(null, i, i);
        }
        picker.findViewById(PictureSelectorActivity.ID_OK).performClick();
        // Passes the picker's result code and intent to the main screen, as the system would when
        // the picker closes.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The limit is the number of photos still allowed. It is 6 on an empty form and 2 after
        // four have been picked.
        return request.getIntExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, 0);
    }

    /** Types on the plate keyboard, which a touch on the plate field brings up. */
    private void typePlate(String plate) {
        // A touch down at (1, 1) brings up the keyboard, and the 300 ms idle lets it show.
        view(R.id.et_licenseplatenumber).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup keys = main.findViewById(R.id.keyboard_utils_keys);
        for (char c : plate.toCharArray()) {
            ArrayList<View> key = new ArrayList<View>();
            // Finds the keys labelled with this character and clicks the first. If no key has the
            // character, get(0) throws.
            keys.findViewsWithText(key, String.valueOf(c), View.FIND_VIEWS_WITH_TEXT);
            key.get(0).performClick();
        }
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private String submit() {
        // The reset makes the wait below see only the toast from this submit.
        ShadowToast.reset();
        view(R.id.text_sumber).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Drags a wheel of the region picker up by one row. */
    private void nextRow(WheelView wheel) {
        // A row is 40 dp converted to pixels. At density 1.5 that is 60 px.
        float row = 40 * main.getResources().getDisplayMetrics().density;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
        // The finger goes down at y 200 and up one row higher, 1 ms later.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 10, 200 - row, 0));
    }

    @Test
    public void pushOrderWithPhotosAndRegion() throws Exception {
        open();
        assertTrue(view(R.id.text_sumber).isClickable());
        writePictures(2);
        // An empty form allows six photos.
        assertEquals(6, pickPhotos(2));
        assertEquals("车辆受损图片(2/6)", text(R.id.tv_numLisener));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays the grid out
        // Checks that the grid cell at index 1, the second of the two picked photos, has its image
        // loaded.
        assertTrue(((ImageView) ((GridView) view(R.id.gridView)).getChildAt(1).findViewById(R.id.pic_iv)).getDrawable() != null);
        type(R.id.et_customerName, "王五");
        type(R.id.et_phoneNum, "13700137000");
        typePlate("京A12345");
        type(R.id.et_estimatetheloss, "1500");

        view(R.id.text_selectAddr).performClick(); // no view has focus
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        await(() -> { // the wheels fill once the asset is read
            // Each poll drags the province wheel up one row and stops once the selected province
            // is 浙江省.
            nextRow(popup.getContentView().findViewById(R.id.province));
            return "浙江省".equals(push.mCurrentProviceName);
        });
        // One row on the county wheel gives 西湖区 in the text checked below.
        nextRow(popup.getContentView().findViewById(R.id.county));
        popup.getContentView().findViewById(R.id.box_btn_ok).performClick();
        assertEquals("浙江省杭州市西湖区", text(R.id.text_selectAddr));

        assertEquals("推单成功！", submit());
        // The success sends the com.refund.order.salesman broadcast, the same action the order
        // list test sends to refresh its waiting page.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.refund.order.salesman".equals(i.getAction())));
        assertEquals(0, MainActivity.mTabHost.getCurrentTab());
        // The three fields are joined, so an empty result means all of them were cleared.
        assertEquals("", text(R.id.et_phoneNum) + text(R.id.et_licenseplatenumber) + text(R.id.et_customerName));
        // The only item left is the add tile.
        assertEquals(1, ((GridView) view(R.id.gridView)).getAdapter().getCount());
        assertEquals("车辆受损图片(0/6)", text(R.id.tv_numLisener)); // the counter restarts after a push
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.dialog_push_show_text) != null
                && ((TextView) d.findViewById(R.id.dialog_push_show_text)).getText().toString().startsWith("已为您推送至：")));
        // Index 0 is the newest waiting order. Its price comes back as 1500.00 for the 1500 that
        // was typed.
        JSONObject order = post("/business/order/orderList", "userId", uid, "orderStatus", "0", "pageNum", "1",
                "pageSize", "10").getJSONObject("data").getJSONArray("orderList").getJSONObject(0);
        assertEquals("王五|13700137000|京A12345|1500.00", order.getString("name") + "|" + order.getString("mobile")
                + "|" + order.getString("carNumber") + "|" + order.getString("businessPrice"));
    }

    @Test
    public void aRefusedPhotoUploadEndsTheProgressWithAMessage() throws Exception {
        open();
        writePictures(1);
        pickPhotos(1);
        type(R.id.et_phoneNum, "13700137000");
        typePlate("京A12345");
        post("/business/delete", "userId", uid); // the account is closed elsewhere: the upload is refused
        // The refused upload leads to this toast text.
        assertEquals("推单失败，请重新支付！", submit());
        // The progress dialog must close even though the upload failed.
        await(() -> !push.dialog.isShowing());
    }

    @Test
    public void formChecksStopThePush() {
        open();
        assertEquals("联系电话不能为空", submit());
        type(R.id.et_phoneNum, "1370013");
        assertEquals("联系电话输入有误", submit());
        type(R.id.et_phoneNum, "13700137000");
        assertEquals("请输入车牌号", submit());
        typePlate("沪B123");
        assertEquals("请输入有效车牌号", submit());
    }

    @Test
    public void photosStopAtSixAndOneCanBeDeleted() throws Exception {
        open();
        // Seven images give the picker more than the limit allows.
        writePictures(7);
        assertEquals(6, pickPhotos(4));
        // After four photos, the picker allows 6 - 4 = 2, so the third pick in this batch is
        // refused with a toast.
        assertEquals(2, pickPhotos(3)); // the picker refuses the third
        assertEquals("你最多可以选择2张图片", ShadowToast.getTextOfLatestToast());
        GridView grid = view(R.id.gridView);
        assertEquals(6, grid.getAdapter().getCount()); // no add tile at six
        assertEquals("车辆受损图片(6/6)", text(R.id.tv_numLisener));

        // Position 5 is the sixth photo, because at six photos there is no add tile.
        tap(grid, 5);
        Intent show = shadowOf(main).getNextStartedActivity();
        // The viewer gets a parcelled copy, so its delete only reaches the form through the result
        // handed back below.
        PlusImageActivity viewer = Robolectric.buildActivity(PlusImageActivity.class, parcelled(show)).setup().get();
        assertEquals("6/6", ((TextView) viewer.findViewById(R.id.position_tv)).getText().toString());
        viewer.findViewById(R.id.delete_iv).performClick();
        // Confirms the delete in the dialog that the viewer opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        viewer.findViewById(R.id.back).performClick();
        shadowOf(main).receiveResult(show, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        // Deleting one photo brings the add tile back.
        assertEquals(6, grid.getAdapter().getCount()); // five photos and the add tile
        assertEquals("车辆受损图片(5/6)", text(R.id.tv_numLisener));
    }

    /** Taps a camera icon and acts as the camera for MaskViewActivity; waits until the progress is hidden. */
    private void shootPlate(int icon) {
        view(icon).performClick();
        // Builds the mask screen from the intent that the camera icon started.
        Activity shot = Robolectric.buildActivity(MaskViewActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // A 32×16 bitmap in the data extra acts as the camera's thumbnail result.
        Bitmap photo = Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888);
        shadowOf(shot).receiveResult(shadowOf(shot).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", photo));
        // The progress dialog shows right after the result, while recognition runs, and the wait
        // lasts until it hides.
        assertTrue(push.dialog.isShowing());
        await(() -> !push.dialog.isShowing());
    }

    @Test
    public void aFailedPlateRecognitionLeavesTheFormAndASecondShotFillsThePlate() {
        open();
        // Granting the permission and registering an activity for ACTION_IMAGE_CAPTURE lets the
        // camera intent resolve.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Shoot";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // A partial plate is typed first, so the test can show that a failed recognition keeps it.
        typePlate("粤B8");
        String ocr = System.getProperty("nwbd.ocr");
        // The property is restored in finally, so the second shot and later tests use the working
        // service.
        System.setProperty("nwbd.ocr", ocr + "/none"); // the service answers 404
        try {
            shootPlate(R.id.iv_knowCarNum);
        } finally {
            System.setProperty("nwbd.ocr", ocr);
        }
        // After the failure the typed plate is unchanged and the reminder stays hidden.
        assertEquals("粤B8", text(R.id.et_licenseplatenumber));
        assertEquals(View.GONE, view(R.id.tv_redRemind_modify).getVisibility());

        shootPlate(R.id.iv_knowCarNum1); // the icon now shows the shot
        // The pattern is one CJK character, one uppercase letter, then five digits or uppercase
        // letters.
        assertTrue(text(R.id.et_licenseplatenumber).matches("[\\u4e00-\\u9fa5][A-Z][0-9A-Z]{5}"));
        assertEquals(View.VISIBLE, view(R.id.tv_redRemind_modify).getVisibility());
    }

    @Test
    public void shareSendsTheBusinessContent() {
        open();
        finishRequests(); // the share content is in
        view(R.id.iv_bc_share).performClick();
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The title and the item count are joined so a single assertion checks both.
        assertEquals("分享到|2", board.getTitle() + "|" + board.getItems().length);
        // Item 0 of the share board is the one that makes the business share checked below.
        board.clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The shared link carries the user's uid as recommendId with type business.
        assertEquals(SERVER + "/h5/register.html?recommendId=" + uid + "&type=business|邀请您成为业务合伙人",
                ShareAction.getLastShare().getUrl() + "|" + ShareAction.getLastShare().getTitle());
    }
}

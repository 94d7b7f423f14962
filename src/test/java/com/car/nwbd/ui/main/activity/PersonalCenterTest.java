/*
 * Drives the personal center tab of the main screen with Robolectric, after seeding the backend
 * with direct post requests, and checks what the tab shows and which screen each tap starts.
 * center must come first, because module and open search the decor view of the activity it
 * returns. module finds a grid entry by its title. open taps that entry and waits for the intent
 * it starts. register, center and open are public static, so other test classes can use them. A
 * case that sets a system property clears it in a finally block, so later tests run without it.
 */
package com.car.nwbd.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.car.nwbd.AppTest;
import com.car.nwbd.bean.ModulesEntity;
import com.car.nwbd.bean.ShareEntity;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.ui.personalCenter.activity.PersonCenterRankActivity;
import com.car.nwbd.ui.personalCenter.activity.PersonCenterSharePromotionActivity;
import com.car.nwbd.ui.personalCenter.activity.PersonCenterShareRecommendActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Personal center, its rank box, its share and activity modules. */
public class PersonalCenterTest extends AppTest {

    /** Registers a user of role with the given referrer (a uid or a mobile); returns its uid. */
    public static String register(String mobile, String name, String role, String recommendId) {
        // The register call below sends the code that lastCode returns for this mobile and the
        // REGISTER send type, so the send has to come first.
        post("/app/business/user/send", "mobile", mobile, "sendType", "REGISTER");
        // If the reply has no data object, optJSONObject returns null and the chain throws, so a
        // refused registration fails here.
        return post("/business/register", "mobile", mobile, "name", name, "role", role, "recommendId", recommendId,
                "code", backend.BackendServer.lastCode(mobile, "REGISTER")).optJSONObject("data").optString("uid");
    }

    /** Logs uid in (role as the login stores it) and shows the 个人中心 tab of the main screen. */
    public static MainActivity center(String uid, int role) {
        Context app = RuntimeEnvironment.getApplication();
        // These preference writes come before buildActivity, so they are already stored when setup
        // creates the screen.
        PreferenceUtils.setPrefString(app, "userId", uid);
        PreferenceUtils.setPrefInt(app, "role", role);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // mTabHost is a static field of MainActivity, and index 2 is the third tab.
        MainActivity.mTabHost.setCurrentTab(2);
        // Runs the work that the tab switch queued on the main looper, so the tab's views exist
        // before the wait below polls them.
        shadowOf(Looper.getMainLooper()).idle();
        // A non-empty name field is the sign that the profile reply has arrived and been applied.
        await(() -> ((TextView) main.findViewById(R.id.tv_fragment_person_center_name)).length() > 0);
        return main;
    }

    /**
     * Searches the view tree depth first for a TextView with id name whose text equals name, and
     * returns its parent, the cell that takes the click. It returns null when nothing matches.
     */
    private static View module(View root, String name) {
        // The cast to TextView only happens after the id check, so other views are never cast.
        if (root.getId() == R.id.name && name.equals(((TextView) root).getText().toString())) {
            return (View) root.getParent();
        }
        // The instanceof test sits in the loop condition, so a leaf view skips the loop and
        // returns null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = module(((ViewGroup) root).getChildAt(i), name);
            if (v != null) return v;
        }
        return null;
    }

    /** Taps the grid's module titled name and returns the screen it starts. */
    public static Intent open(final MainActivity main, String name) {
        // A title with no match makes module return null, so this throws a NullPointerException
        // instead of waiting for the timeout.
        module(main.getWindow().getDecorView(), name).performClick();
        // peek leaves the intent queued, so the next line can take it off and return it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void centerShowsProfileModulesAndRefreshes() {
        String mobile = newMobile();
        String uid = registerUser(mobile, "赵六");
        // The user is shown with role 3, which the screen labels 合伙人, and before any order the
        // income reads ¥0.
        MainActivity main = center(uid, 3);
        assertEquals(mobile, text(main, R.id.tv_fragment_person_center_tel));
        assertEquals("¥0", text(main, R.id.tv_fragment_person_center_income));
        assertEquals("合伙人", text(main, R.id.tv_fragment_person_center_role));
        assertEquals(mobile, PreferenceUtils.getPrefString(main, "mobile", ""));
        ListAdapter grid = ((ListView) main.findViewById(R.id.rcl_fragment_person_center_app)).getAdapter();
        // The grid has two entries, and the one at index 1 is 推广中心 with four modules in it.
        assertEquals(2, grid.getCount());
        ModulesEntity promotion = (ModulesEntity) grid.getItem(1);
        assertEquals("推广中心", promotion.getName());
        assertEquals(4, promotion.getModule().size());

        // A repair taken on and a new name show after a pull to refresh.
        post("/business/order/push", "userId", uid, "mobile", newMobile(), "carNo", "京A12345", "businessPrice", "300");
        // Index 0 of the waiting list is the newest order, which is the one just pushed.
        JSONObject order = post("/business/order/orderList", "userId", uid, "orderStatus", "0")
                .optJSONObject("data").optJSONArray("orderList").optJSONObject(0);
        // One step moves the order out of the waiting status. With businessPrice 300, the expected
        // income of ¥30.0 below is one tenth of that price.
        post("/admin/order/next", "orderId", order.optString("id"));
        post("/app/business/setting", "userId", uid, "name", "赵七");
        ((SwipeToLoadLayout) main.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        // The test waits on the name, because only the refresh reply changes it. The income and
        // the stored preferences are checked after that.
        await(() -> "赵七".equals(text(main, R.id.tv_fragment_person_center_name)));
        assertEquals("¥30.0", text(main, R.id.tv_fragment_person_center_income));
        assertEquals("赵七", PreferenceUtils.getPrefString(main, "name", ""));
        assertEquals(uid, PreferenceUtils.getPrefString(main, "userId", ""));
    }

    @Test
    public void rankBoxOpensRankPage() {
        MainActivity main = center(login(), 3);
        main.findViewById(R.id.rl_fragment_person_center_rank).performClick();
        // The intent is read right after the click with no wait, so the tap has to start the rank
        // page synchronously.
        Intent rank = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonCenterRankActivity.class.getName(), rank.getComponent().getClassName());
        // Builds the rank page from that intent, so the test fails if its setup throws.
        Robolectric.buildActivity(PersonCenterRankActivity.class, rank).setup();
    }

    @Test
    public void shareModulesDrawQrCodeOfTheirLinkAndShareIt() throws Exception {
        String uid = login();
        MainActivity main = center(uid, 3);
        // Each row holds a module title, the type value the link must end with, and the expected
        // ispromotion flag.
        String[][] cases = {{"推荐唤友", "company", "false"}, {"商务唤友", "business", "true"}};
        for (String[] k : cases) {
            Intent intent = open(main, k[0]);
            String url = ((ShareEntity) intent.getSerializableExtra("shareEntity")).getUrl();
            // The url is passed as the assertion message, so a failure shows the actual link.
            assertTrue(url, url.endsWith("recommendId=" + uid + "&type=" + k[1]));
            assertEquals(Boolean.parseBoolean(k[2]), intent.getBooleanExtra("ispromotion", false));
            PersonCenterSharePromotionActivity share =
                    Robolectric.buildActivity(PersonCenterSharePromotionActivity.class, intent).setup().get();
            assertEquals(k[0], text(share, R.id.tv_title));
            Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_my_qrcode)).getDrawable()).getBitmap();
            // The QR bitmap's ARGB pixels are copied into an array, which is the form
            // RGBLuminanceSource takes.
            int w = qr.getWidth(), h = qr.getHeight();
            int[] px = new int[w * h];
            qr.getPixels(px, 0, w, 0, 0, w, h);
            // ZXing decodes the drawn code, and the text it finds must be the shared url exactly.
            assertEquals(url, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, px)))).getText());
            share.findViewById(R.id.ll_share_to_friend_circle).performClick();
            // getLastShare reads back the share that the click on the friend-circle button built.
            assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.getLastShare().getPlatform());
            assertEquals(url, ShareAction.getLastShare().getUrl());
        }
    }

    @Test
    public void salesmanLacksBusinessShareAuthority() {
        String partner = newMobile();
        registerUser(partner, "周十");
        // Registers a role 4 user whose referrer is the partner's mobile, then opens the center
        // for that user with role 4.
        MainActivity main = center(register(newMobile(), "吴一", "4", partner), 4);
        module(main.getWindow().getDecorView(), "商务唤友").performClick();
        await(() -> "您没有此权限".equals(ShadowToast.getTextOfLatestToast()));
        // A null here shows that the refused tap started no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(PersonCenterSharePromotionActivity.class.getName(),
                open(main, "推荐唤友").getComponent().getClassName());
    }

    @Test
    public void officialAccountShowsItsQrPictureAndSharesTheImage() {
        MainActivity main = center(login(), 3);
        Intent intent = open(main, "关注公众号");
        final PersonCenterShareRecommendActivity oa =
                Robolectric.buildActivity(PersonCenterShareRecommendActivity.class, intent).setup().get();
        // Final, so the polling lambda below can read it.
        final ImageView qr = oa.findViewById(R.id.iv_my_qrcode);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso delivers in batches
            return qr.getDrawable() instanceof BitmapDrawable;
        });
        oa.findViewById(R.id.ll_share_to_friend).performClick();
        assertEquals("关注公众号", ShareAction.getLastShare().getText());
        // The image url is SERVER followed by the fixed path of the official picture.
        assertEquals(SERVER + "/statics/share/official.png", ShareAction.getLastShare().getImageUrl());
    }

    @Test
    public void activityModuleOpensThePromotionPageOrToastsThatThereIsNone() {
        MainActivity main = center(login(), 3);
        module(main.getWindow().getDecorView(), "活动").performClick();
        await(() -> "暂无活动".equals(ShadowToast.getTextOfLatestToast()));
        // With no promotion running, the tap shows a toast and starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        // While this property is set, the tap is expected to open a promotion page. It is cleared
        // in finally so other tests see none.
        System.setProperty("backend.promotion", "true");
        try {
            Intent page = open(main, "活动");
            assertEquals(GoToNextActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(SERVER + "/h5/promotion.html", page.getStringExtra("url"));
            assertEquals("推单红包活动", page.getStringExtra("title"));
        } finally {
            System.clearProperty("backend.promotion");
        }
    }
}

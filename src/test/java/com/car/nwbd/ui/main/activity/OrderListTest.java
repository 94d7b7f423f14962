package com.car.nwbd.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.car.nwbd.AppTest;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.PreferenceUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 订单管理 tab of the main screen, its three status pages, filters, paging and calls. */
public class OrderListTest extends AppTest {
    private ActivityController<MainActivity> main;

    /** The three pages are process-wide singletons that an earlier test's main screen may still hold: start as a new process does. */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        for (Class<?> page : new Class<?>[]{TranslatedFragment.class, RepairOrderFragment.class, CompletedOrderFragment.class}) {
            Field instance = page.getDeclaredField("fragment");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
    }

    /** Pushes orders for uid through the stand-in, as the push screen does; the newest comes first in lists. */
    private static void push(String uid, String... plates) {
        for (String plate : plates) {
            post("/business/order/push", "userId", uid, "name", "王五", "mobile", "13700137000",
                    "carNo", plate, "businessPrice", "100.00");
        }
    }

    /** Moves the waiting order at index i (newest first) on by the given number of steps. */
    private static void moveOn(String uid, int i, int steps) {
        JSONArray waiting = post("/business/order/orderList", "userId", uid, "orderStatus", "0")
                .optJSONObject("data").optJSONArray("orderList");
        for (int s = 0; s < steps; s++) {
            post("/admin/order/next", "orderId", waiting.optJSONObject(i).optString("id"));
        }
    }

    /** Opens the main screen of the user logged in, whose first tab is 订单管理. */
    private MainActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /** The plates the page's list shows, top to bottom. */
    private static List<String> plates(View page) {
        RecyclerView list = page.findViewById(R.id.swipe_target);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_license_plate_number)).getText().toString());
        }
        return shown;
    }

    private static int rows(View page) {
        return ((RecyclerView) page.findViewById(R.id.swipe_target)).getAdapter().getItemCount();
    }

    private static View[] pages() {
        return new View[]{TranslatedFragment.getInstance().getView(), RepairOrderFragment.getInstance().getView(),
                CompletedOrderFragment.getInstance().getView()};
    }

    @Test
    public void ordersLandOnTheirStatusPageFiltersReloadAndAPushRefreshesTheWaitingOne() {
        String uid = login();
        push(uid, "京A10000", "京A10001", "京A10002");
        moveOn(uid, 1, 1);
        moveOn(uid, 1, 2);
        MainActivity activity = start();
        View[] pages = pages();
        TextView badge = activity.findViewById(R.id.text_unread_msg);
        await(() -> plates(pages[0]).equals(Arrays.asList("京A10002")) && plates(pages[1]).equals(Arrays.asList("京A10001"))
                && plates(pages[2]).equals(Arrays.asList("京A10000")) && "1".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        for (View page : pages) { // the type filter is sent
            // Every order the app pushes is a sales one: 推广 (type "1") finds none, 全部 ("") finds it again.
            page.findViewById(R.id.tv_searchPromote).performClick();
            await(() -> rows(page) == 0 && page.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
            page.findViewById(R.id.tv_searchAll).performClick();
            await(() -> rows(page) == 1 && page.findViewById(R.id.noDataView).getVisibility() == View.GONE);
        }

        push(uid, "京A10003");
        activity.sendBroadcast(new Intent("com.refund.order.salesman"));
        await(() -> plates(pages[0]).equals(Arrays.asList("京A10003", "京A10002")) && "2".equals(badge.getText().toString()));

        ((RecyclerView) pages[0].findViewById(R.id.swipe_target)).getChildAt(0).findViewById(R.id.text_phone_carMaster).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("13700137000", ((TextView) ask.findViewById(R.id.dialog_utils_message)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ask.findViewById(R.id.dialog_utils_confirm).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700137000", call.getDataString());
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilThereIsNoMore() {
        String uid = login();
        for (int i = 0; i < 11; i++) {
            push(uid, "京C1000" + (char) ('A' + i));
        }
        start();
        View waiting = pages()[0];
        SwipeToLoadLayout swipe = waiting.findViewById(R.id.swipeToLoadLayout);
        await(() -> rows(waiting) == 10);

        swipe.setLoadingMore(true); // what a pull up at the bottom does
        await(() -> rows(waiting) == 11 && !swipe.isLoadingMore());
        swipe.setLoadingMore(true);
        await(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()) && !swipe.isLoadingMore());
        assertEquals(11, rows(waiting));

        swipe.setRefreshing(true); // what a pull down at the top does
        await(() -> rows(waiting) == 10 && !swipe.isRefreshing());
    }

    @Test
    public void aRefusedLoadMoreAsksForTheSamePageAgain() {
        String uid = login();
        for (int i = 0; i < 11; i++) {
            push(uid, "京D1000" + (char) ('A' + i));
        }
        start();
        View waiting = pages()[0];
        SwipeToLoadLayout swipe = waiting.findViewById(R.id.swipeToLoadLayout);
        await(() -> rows(waiting) == 10);

        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userId", "0"); // the stand-in refuses it
        swipe.setLoadingMore(true);
        await(() -> "用户不存在或已注销，请重新登录".equals(ShadowToast.getTextOfLatestToast()) && !swipe.isLoadingMore());
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userId", uid);
        swipe.setLoadingMore(true);
        await(() -> !swipe.isLoadingMore());
        assertEquals(11, rows(waiting)); // page 2, not page 3
    }
}

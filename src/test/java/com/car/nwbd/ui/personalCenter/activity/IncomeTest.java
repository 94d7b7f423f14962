/*
 * Tests the three-page income screen: page 0 lists pending income under a header row, page 1 shows
 * the withdrawable amount and its withdraw button, and page 2 lists withdrawals. order builds
 * server state by pushing orders and moving them on; fragment, page and list find each page by the
 * tag FragmentPagerAdapter gives it. replyWith and restore swap OkGo's OkHttpClient by reflection
 * to fake a network failure or a chosen reply, and other test classes reuse them, always pairing
 * replyWith with restore in a finally. Withdrawing is driven through its confirm dialog and
 * through the popups that each server refusal opens.
 */
package com.car.nwbd.ui.personalCenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.car.nwbd.AppTest;
import com.car.nwbd.base.BaseFragment;
import com.car.nwbd.bean.IncomeHeaderInfo;
import com.car.nwbd.salesman.R;
import com.car.nwbd.ui.main.activity.MainActivity;
import com.car.nwbd.ui.personalCenter.adapter.PersonCenterIncomeListHeaderAdapter;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The three income pages, the pending headers, withdrawing and its two refusals. */
public class IncomeTest extends AppTest {

    /** Pushes an order for uid on the stand-in and moves it on steps times (1: pending, 2: withdrawable). */
    private static void order(String uid, int steps) {
        // Every pushed order uses the same mobile and plate number.
        post("/business/order/push", "userId", uid, "mobile", "13800000000", "carNo", "京A12345");
        // Takes the first order in status 0. Every caller here moves each order on at least one
        // step, so the one left at status 0 is the order just pushed.
        String id = post("/business/order/orderList", "userId", uid, "orderStatus", "0")
                .optJSONObject("data").optJSONArray("orderList").optJSONObject(0).optString("id");
        // Each call moves the order on by one state.
        for (int i = 0; i < steps; i++) post("/admin/order/next", "orderId", id);
    }

    private static BaseFragment fragment(PersonCenterIncomeActivity a, int i) {
        // A page the pager has not created yet gives null, and page and list would then throw.
        return (BaseFragment) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager_person_center_income + ":" + i);
    }

    private static View page(PersonCenterIncomeActivity a, int i) {
        return fragment(a, i).getView();
    }

    private static ListView list(PersonCenterIncomeActivity a, int i) {
        return page(a, i).findViewById(R.id.swipe_target);
    }

    /**
     * Package-private so other test classes can read a TextView's text.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Holds OkGo's client from before the first replyWith; null means that client is in place.
     * Later calls build on it, not on the last replacement, so only the latest rule applies.
     */
    private static OkHttpClient network;

    /**
     * Until restore(), a request whose URL path ends with path (every request for a null path) fails as
     * with no network when body is null, or gets body as its reply.
     */
    static void replyWith(final String path, final String body) throws ReflectiveOperationException {
        if (network == null) network = OkGo.getInstance().getOkHttpClient();
        // The interceptor goes on a copy of the saved client, which keeps its other settings.
        client(network.newBuilder().addInterceptor(chain -> {
            // Requests for other paths go through unchanged.
            if (path != null && !chain.request().url().encodedPath().endsWith(path)) {
                return chain.proceed(chain.request());
            }
            // OkHttp reports a failed connection as an IOException, so the app takes the same path
            // it would on a real outage.
            if (body == null) throw new IOException("no network");
            // Answers 200 with a JSON media type even when the body is not JSON, such as
            // "<html></html>". The app then meets a parse failure, not an HTTP error.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                    .message("OK").body(ResponseBody.create(MediaType.get("application/json"), body)).build();
        }).build());
    }

    static void restore() throws ReflectiveOperationException {
        // Does nothing if no replyWith ran.
        if (network != null) client(network);
        network = null;
    }

    private static void client(OkHttpClient client) throws ReflectiveOperationException {
        // Writes the private okHttpClient field of the OkGo singleton; if that field is renamed,
        // this throws NoSuchFieldException.
        Field field = OkGo.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        field.set(OkGo.getInstance(), client);
    }

    private static void withdraw(View noCash) {
        // Taps withdraw, then confirms with the AlertDialog's positive button.
        noCash.findViewById(R.id.tv_get_person_income_no_cash).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static View popup() {
        // Popup windows are reached through the application's shadow, not the activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Withdraws with no card bound, which the server refuses, and fills the card popup that opens. */
    private static View cardPopup(View noCash) {
        withdraw(noCash);
        // No card is bound in the calling tests, so the server refuses and the card popup opens.
        await(() -> "请先绑定银行卡".equals(ShadowToast.getTextOfLatestToast()));
        View card = popup();
        ((EditText) card.findViewById(R.id.put_forward_account_name)).setText("赵六");
        ((EditText) card.findViewById(R.id.put_forward_account_no)).setText("6222020000000002");
        ((EditText) card.findViewById(R.id.put_forward_account_bank)).setText("建设银行");
        return card;
    }

    @Test
    public void pagesHeaderWithdrawAndPushButton() {
        String uid = login();
        // Card and area are set up front so the withdraw later is not refused.
        post("/app/business/updateBank", "userId", uid, "accountName", "赵六", "accountNo", "6222020000000001",
                "accountBank", "工商银行");
        post("/app/business/setting", "userId", uid, "areaId", "110101");
        // The backend.promotion property is set only for the showPromotion call and cleared
        // straight after, so later requests run without it.
        System.setProperty("backend.promotion", "true");
        post("/app/promotion/partake/showPromotion", "userId", uid, "requestType", "1");
        System.clearProperty("backend.promotion");
        // Eleven orders moved one step stay pending; the next one moved two steps becomes
        // withdrawable.
        for (int i = 0; i < 11; i++) order(uid, 1);
        order(uid, 2); // 10.00 commission and 10.00 of the promotion red envelope become withdrawable
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        // With the myreceiver extra the screen opens on page 1, as checked next.
        Intent intent = new Intent().putExtra("myreceiver", "myreceiver");
        PersonCenterIncomeActivity a =
                Robolectric.buildActivity(PersonCenterIncomeActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager_person_center_income)).getCurrentItem());
        View noCash = page(a, 1);
        await(() -> list(a, 1).getAdapter().getCount() == 2);
        // 20.0 is the two withdrawable amounts of 10.00, which are also the two rows on page 1.
        assertEquals("20.0", text(noCash, R.id.tv_money_person_income_no_cash));
        assertTrue(noCash.findViewById(R.id.tv_get_person_income_no_cash).isEnabled());

        ListView pending = list(a, 0);
        // Only ten of the eleven pending orders arrive in the first load.
        await(() -> pending.getAdapter().getCount() == 11); // 10 rows and the header
        View header = pending.getAdapter().getView(0, null, pending);
        assertEquals("您还有90.0元现金需要完成推单后才可提现", text(header, R.id.tv_tip));
        assertEquals("可提现10.0元", text(header, R.id.tv_withdrawMsg));
        SwipeToLoadLayout swipe = page(a, 0).findViewById(R.id.swipeToLoadLayout);
        // The first load-more brings the eleventh row, so 12. The second finds nothing, toasts and
        // leaves the count at 12.
        swipe.setLoadingMore(true);
        await(() -> pending.getAdapter().getCount() == 12);
        swipe.setLoadingMore(true);
        await(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, pending.getAdapter().getCount());

        // A successful withdraw empties page 1, shows 0.0 and disables the button.
        withdraw(noCash);
        await(() -> "申请提现成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> list(a, 1).getAdapter().getCount() == 0);
        assertEquals("0.0", text(noCash, R.id.tv_money_person_income_no_cash));
        assertFalse(noCash.findViewById(R.id.tv_get_person_income_no_cash).isEnabled());
        // Page 2 is refreshed by hand to pick up the new withdrawal, whose row shows the
        // withdrawing marker.
        page(a, 2).<SwipeToLoadLayout>findViewById(R.id.swipeToLoadLayout).setRefreshing(true);
        await(() -> list(a, 2).getAdapter().getCount() == 2);
        View row = list(a, 2).getAdapter().getView(0, null, list(a, 2));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_withdrawal).getVisibility()); // withdrawing

        // The header's push button closes the income screen, and MainActivity is on tab 1 once it
        // resumes.
        header.findViewById(R.id.iv_tuidan).performClick();
        assertTrue(a.isFinishing());
        main.pause().resume();
        assertEquals(1, MainActivity.mTabHost.getCurrentTab());
    }

    @Test
    public void withdrawAsksForCardThenArea() {
        String uid = login();
        // One withdrawable order with no card and no area, so the server refuses twice in turn.
        order(uid, 2);
        PersonCenterIncomeActivity a = Robolectric.buildActivity(PersonCenterIncomeActivity.class).setup().get();
        View noCash = page(a, 1);
        await(() -> noCash.findViewById(R.id.tv_get_person_income_no_cash).isEnabled());

        View card = cardPopup(noCash);
        // put_forward_ok in the card popup sends the card details.
        card.findViewById(R.id.put_forward_ok).performClick();
        await(() -> "个人账户信息完善成功".equals(ShadowToast.getTextOfLatestToast()));

        withdraw(noCash);
        await(() -> "请先完善省市区信息".equals(ShadowToast.getTextOfLatestToast()));
        View area = popup();
        // The area field opens SelectAddrActivity at the province level.
        area.findViewById(R.id.put_forward_area_text).performClick();
        SelectAddrActivity provinces = Robolectric.buildActivity(SelectAddrActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ListView l = provinces.findViewById(R.id.listView);
        await(() -> l.getAdapter() != null);
        l.performItemClick(null, 0, 0); // 北京市, which has children
        await(() -> shadowOf(provinces).peekNextStartedActivity() != null);
        SelectAddrActivity cities = Robolectric.buildActivity(SelectAddrActivity.class,
                shadowOf(provinces).getNextStartedActivity()).setup().get();
        // ll_all at the city level picks the whole province. It closes both levels and writes the
        // name into the popup.
        cities.findViewById(R.id.ll_all).performClick(); // the whole province
        await(() -> "北京市".equals(text(area, R.id.put_forward_area_text)));
        assertTrue(provinces.isFinishing() && cities.isFinishing());
        area.findViewById(R.id.put_forward_ok).performClick();
        await(() -> "省市区信息完善成功".equals(ShadowToast.getTextOfLatestToast()));

        withdraw(noCash);
        await(() -> "申请提现成功".equals(ShadowToast.getTextOfLatestToast()));
        // The area chosen in the popup is the one the server stores.
        assertEquals("北京市", post("/app/business/center", "userId", uid)
                .optJSONObject("data").optJSONObject("user").optString("area"));
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() throws Exception {
        // With 11 pending orders the first page shows 10, so one more row waits for load-more.
        String uid = login();
        for (int i = 0; i < 11; i++) order(uid, 1);
        PersonCenterIncomeActivity a = Robolectric.buildActivity(PersonCenterIncomeActivity.class).setup().get();
        ListView pending = list(a, 0);
        await(() -> pending.getAdapter().getCount() == 10);
        SwipeToLoadLayout swipe = page(a, 0).findViewById(R.id.swipeToLoadLayout);
        replyWith(null, null);
        try {
            swipe.setLoadingMore(true);
            // After the failure the loading flag must be off, or a second load-more could not
            // start.
            await(() -> !swipe.isLoadingMore());
        } finally {
            restore();
        }
        // After restore the same load-more brings the eleventh row, so the failed attempt did not
        // count as a loaded page.
        swipe.setLoadingMore(true);
        await(() -> pending.getAdapter().getCount() == 11);
    }

    @Test
    public void aFailedCardBindingHidesTheProgress() throws Exception {
        String uid = login();
        order(uid, 2);
        PersonCenterIncomeActivity a = Robolectric.buildActivity(PersonCenterIncomeActivity.class).setup().get();
        View noCash = page(a, 1);
        await(() -> noCash.findViewById(R.id.tv_get_person_income_no_cash).isEnabled());
        View card = cardPopup(noCash);
        // Only the card save fails; the other requests still reach the server.
        replyWith("/app/business/updateBank", null);
        try {
            card.findViewById(R.id.put_forward_ok).performClick();
            // The progress dialog for the popup belongs to the page-1 fragment.
            assertTrue(fragment(a, 1).dialog.isShowing());
            await(() -> !fragment(a, 1).dialog.isShowing());
        } finally {
            restore();
        }
    }

    @Test
    public void pendingHeaderSubtractsAsDecimals() {
        // In double arithmetic 0.3 - 0.1 is 0.19999999999999998, so the header shows 0.2 only if
        // the subtraction is done in decimal.
        IncomeHeaderInfo info = new IncomeHeaderInfo();
        info.setAmount(0.3);
        info.setSpend(0.1);
        View header = new PersonCenterIncomeListHeaderAdapter(RuntimeEnvironment.getApplication(),
                Collections.singletonList(info)).getView(0, null, null);
        assertEquals("您还有0.2元现金需要完成推单后才可提现", text(header, R.id.tv_tip));
    }
}

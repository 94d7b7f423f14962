/*
 * Exercises the daily sign-in screen and the withdraw screen against the server. The helpers read
 * text from an activity's decor view, wait until the latest dialog shows a given view, and bind a
 * withdraw-amount row by hand. openSignIn waits until the seventh day's amount reads "2.00元",
 * taken as the sign that the sign-in data has loaded. The tests cover signing in by sharing and
 * then withdrawing, amounts above the wallet, a second sign-in on one day, key handling with the
 * reminder off, and a balance reply that has no sign-in info.
 */
package com.car.nwbd.ui.personalCenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.car.nwbd.AppTest;
import com.car.nwbd.salesman.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Daily sign-in, the share reward, the reminder and rules, the withdraw zone. */
public class SignInTest extends AppTest {

    private static String text(Activity a, int id) {
        // Going through the decor view lets IncomeTest.text search the whole window.
        return IncomeTest.text(a.getWindow().getDecorView(), id);
    }

    /** The latest dialog once it holds a view with id. */
    private static View dialogWith(int id) {
        // All three checks are needed: the latest dialog may be an older one, may not be shown
        // yet, or may not have its content set yet.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        // The decor view is returned so callers can find any view in the dialog, not only the
        // awaited one.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The grid row of the withdraw amount at position, bound as the screen binds it. */
    @SuppressWarnings("unchecked")
    private static View amount(SpecialActivity s, int position) {
        RecyclerView rv = s.findViewById(R.id.mRecyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
        // View type 0 is passed, so this relies on the adapter having one row type; the holder is
        // bound directly and never attached to the list.
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0);
        ad.bindViewHolder(h, position);
        return h.itemView;
    }

    private static ActivityController<CashRedActivity> openSignIn() {
        ActivityController<CashRedActivity> c = Robolectric.buildActivity(CashRedActivity.class).setup();
        CashRedActivity a = c.get();
        // The seventh-day label is used as the sign that the screen's data has arrived.
        await(() -> "2.00元".equals(text(a, R.id.text_money_tab7)));
        return c;
    }

    @Test
    public void signShareRewardAndWithdraw() {
        String uid = login();
        // A bound bank account lets the later withdraw go through, and its account name is shown
        // on the withdraw screen.
        post("/app/business/updateBank", "userId", uid, "accountName", "赵六", "accountNo", "6222020000000003",
                "accountBank", "农业银行");
        CashRedActivity a = openSignIn().get();
        assertEquals("0.50元", text(a, R.id.text_money_tab1));
        a.findViewById(R.id.text_rule_tv).performClick();
        assertTrue(IncomeTest.text(dialogWith(R.id.dialog_utils_message), R.id.dialog_utils_message)
                .startsWith("1. 每天签到"));
        a.findViewById(R.id.tv_remind).performClick();
        // Turning the reminder off must end in the "签到通知已关闭" toast.
        dialogWith(R.id.dialog_utils_remind_off).findViewById(R.id.dialog_utils_remind_off).performClick();
        await(() -> "签到通知已关闭".equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.text_remind_tv).performClick();
        // Tapping the sign button and then the WeChat option signs in and shares: the reward
        // dialog shows 0.50, the first day's mark becomes visible and the button then reads "分享".
        dialogWith(R.id.dialog_utils_wechat).findViewById(R.id.dialog_utils_wechat).performClick();
        View reward = dialogWith(R.id.dialog_utils_confirm);
        assertEquals("恭喜您获得 0.50 元分享奖励", IncomeTest.text(reward, R.id.dialog_utils_message));
        assertEquals("分享", text(a, R.id.text_remind_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_sign1).getVisibility());
        reward.findViewById(R.id.dialog_utils_confirm).performClick();
        // Confirming the reward opens the withdraw screen.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SpecialActivity.class.getName(), next.getComponent().getClassName());

        SpecialActivity s = Robolectric.buildActivity(SpecialActivity.class, next).setup().get();
        // The wallet is 0.50 for the sign-in plus 0.50 for the share, which makes 1.00.
        await(() -> "1.00".equals(text(s, R.id.text_money)));
        assertEquals("赵六", text(s, R.id.text_name_tv));
        // Row 0 is 1.00, equal to the wallet, so the withdraw succeeds and the wallet later reads
        // 0.00.
        amount(s, 0).findViewById(R.id.text_sumber_tv).performClick(); // 1.00
        await(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        View details = dialogWith(R.id.dialog_utils_list);
        RecyclerView cash = details.findViewById(R.id.dialog_utils_list);
        // The withdraw details then hold exactly that one entry.
        assertEquals(1, cash.getAdapter().getItemCount());
        await(() -> "0.00".equals(text(s, R.id.text_money)));
    }

    @Test
    public void amountsAboveTheWalletAreDisabled() {
        String uid = login();
        SpecialActivity empty = Robolectric.buildActivity(SpecialActivity.class).setup().get();
        await(() -> "0.00".equals(text(empty, R.id.text_money)));
        empty.findViewById(R.id.text_remind_tv).performClick();
        // With no withdrawals yet, the details tap gives a toast instead of a list.
        assertEquals("暂无提现明细", ShadowToast.getTextOfLatestToast());

        post("/app/signin/business/signIn", "userId", uid);
        post("/app/signin/business/share", "userId", uid); // wallet 0.50 + 0.50
        SpecialActivity s = Robolectric.buildActivity(SpecialActivity.class).setup().get();
        await(() -> "1.00".equals(text(s, R.id.text_money)));
        // An amount equal to the wallet counts as affordable: for 1.00 ll_tab1 is visible, while
        // for 5.00 it is gone and ll_tab is visible.
        assertEquals(View.VISIBLE, amount(s, 0).findViewById(R.id.ll_tab1).getVisibility()); // 1.00: equal
        assertEquals(View.GONE, amount(s, 1).findViewById(R.id.ll_tab1).getVisibility()); // 5.00
        assertEquals(View.VISIBLE, amount(s, 1).findViewById(R.id.ll_tab).getVisibility());
        s.findViewById(R.id.text_remind_tv).performClick();
        RecyclerView rewards = dialogWith(R.id.dialog_utils_list).findViewById(R.id.dialog_utils_list);
        // The details dialog lists the two rewards, one for the sign-in and one for the share.
        assertEquals(2, rewards.getAdapter().getItemCount());
    }

    @Test
    public void secondSignInOnOneDayIsRefusedThenShares() {
        String uid = login();
        ActivityController<CashRedActivity> c = openSignIn();
        CashRedActivity a = c.get();
        post("/app/signin/business/signIn", "userId", uid); // signed meanwhile on another device
        a.findViewById(R.id.text_remind_tv).performClick();
        // The open screen still offers signing in, so the refusal must come from the server's
        // reply.
        await(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));

        // Pausing and resuming reloads the state: the button then reads "分享" and text_price reads
        // 0.50.
        c.pause().resume();
        await(() -> "分享".equals(text(a, R.id.text_remind_tv)));
        assertEquals("0.50", text(a, R.id.text_price));
        a.findViewById(R.id.text_remind_tv).performClick();
        dialogWith(R.id.dialog_utils_wechat);
        // Only the share options were opened, so the server amount stays at the 0.50 of the single
        // sign-in.
        assertEquals("0.50", post("/app/signin/business/index", "userId", uid)
                .optJSONObject("data").optJSONObject("user").optString("amount"));
    }

    private static void press(Activity a, int keyCode) {
        // Both a down and an up event are sent, so the screen sees a full key press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void otherKeysPassAndBackWithTheReminderOffAsksFirst() {
        String uid = login();
        // operate "0" switches the reminder off on the server before the screen opens.
        post("/app/signin/business/notice", "userId", uid, "operate", "0");
        CashRedActivity a = openSignIn().get();
        Dialog before = ShadowDialog.getLatestDialog();
        press(a, KeyEvent.KEYCODE_VOLUME_DOWN);
        // assertSame shows that the volume key opened no new dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());

        press(a, KeyEvent.KEYCODE_BACK);
        // Back with the reminder off opens the remind-on dialog, whose cancel button reads "直接离开",
        // and does not finish the screen yet.
        View remind = dialogWith(R.id.dialog_utils_remind_on);
        assertEquals("直接离开", IncomeTest.text(remind, R.id.dialog_utils_cancel));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aBalanceReplyWithoutSignInfoStillListsTheAmounts() throws Exception {
        login();
        // The canned cashIndex reply has items but no sign-in fields, and the amounts must still
        // be listed from the items.
        IncomeTest.replyWith("/app/signin/business/cashIndex",
                "{\"statusCode\":\"0\",\"data\":{\"items\":[{\"id\":\"c1\",\"amount\":\"1.00\"}]}}");
        try {
            SpecialActivity s = Robolectric.buildActivity(SpecialActivity.class).setup().get();
            RecyclerView rv = s.findViewById(R.id.mRecyclerView);
            // The adapter is awaited before amount binds row 0, because it is set only after the
            // reply arrives.
            await(() -> rv.getAdapter() != null);
            assertEquals("1.00元", IncomeTest.text(amount(s, 0), R.id.text_price));
        } finally {
            IncomeTest.restore();
        }
    }
}

/*
 * Drives the bank-card screens under Robolectric: BandNumberActivity lists the bound card and
 * AddCardActivity takes a new one. The helper fill types all three form fields and taps the submit
 * view, so one call reaches validation, the request and its reply. The tests check that the card
 * number is masked down to its last four digits and that the add button hides while a card is
 * bound. They also check that each blank or short field stops the add before the server sees it,
 * and that a failed or non-JSON reply still closes both progress dialogs.
 */
package com.car.nwbd.ui.personalCenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.car.nwbd.AppTest;
import com.car.nwbd.salesman.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The bank card shown masked, added with its checks, unbound. */
public class BankCardTest extends AppTest {

    /**
     * Sets holder, number and bank, then taps tv_addCardSelect, which submits the form; callers
     * then read the latest toast or wait for the screen to finish.
     */
    private static void fill(AddCardActivity add, String holder, String no, String bank) {
        ((EditText) add.findViewById(R.id.et_carMasterName)).setText(holder);
        ((EditText) add.findViewById(R.id.et_carNum)).setText(no);
        ((EditText) add.findViewById(R.id.et_carBankName)).setText(bank);
        add.findViewById(R.id.tv_addCardSelect).performClick();
    }

    @Test
    public void addShowMaskedAndUnbind() {
        String uid = login();
        ActivityController<BandNumberActivity> c = Robolectric.buildActivity(BandNumberActivity.class).setup();
        BandNumberActivity band = c.get();
        // The empty-state layout showing means the first load of the list has come back with no
        // card.
        await(() -> band.findViewById(R.id.ll_noCard).getVisibility() == View.VISIBLE);
        // rightLayout is the add button; the intent it starts is reused to build AddCardActivity,
        // so that screen gets whatever extras the list screen puts in.
        band.findViewById(R.id.rightLayout).performClick();
        Intent next = shadowOf(band).getNextStartedActivity();
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, next).setup().get();
        fill(add, "赵六", "6222021234567890", "中国银行");
        // The add screen finishes itself only after a successful save.
        await(add::isFinishing);
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the same controller makes the list screen load again, so the new
        // card shows without rebuilding the activity.
        c.pause().resume();
        ListView list = band.findViewById(R.id.swipe_target);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, band.findViewById(R.id.rightLayout).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        // 6222021234567890 keeps only its last four digits, 7890, behind three groups of four
        // asterisks.
        assertEquals("**** **** **** 7890", ((TextView) row.findViewById(R.id.tv_bankNumber)).getText().toString());
        row.findViewById(R.id.tv_remove_the_binding).performClick();
        // Unbinding goes through a confirm dialog; its confirm button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_utils_confirm).performClick();
        await(() -> band.findViewById(R.id.ll_noCard).getVisibility() == View.VISIBLE);
        assertEquals("解除成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, band.findViewById(R.id.rightLayout).getVisibility());
        // With the card gone, the server's bankInfo reply carries a null data field.
        assertTrue(post("/app/business/bankInfo", "userId", uid).isNull("data"));
    }

    @Test
    public void addCardChecksStopBeforeSending() {
        String uid = login();
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        // Each row is holder, number, bank and the expected toast. The blanks are single spaces,
        // so the checks must trim. Seven digits are refused as too short, while eight pass the
        // number check and fail only on the bank.
        String[][] cases = {
                {" ", "6222021234567890", "中国银行", "请输入持卡人本人姓名"},
                {"赵六", " ", "中国银行", "请输入卡号"},
                {"赵六", "1234567", "中国银行", "请输入正确位数的卡号"},
                {"赵六", "12345678", " ", "请输入银行名称"}};
        for (String[] k : cases) {
            fill(add, k[0], k[1], k[2]);
            assertEquals(k[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused forms reached the server, since still no card is bound.
        assertTrue(post("/app/business/bankInfo", "userId", uid).isNull("data"));
        // A 22-digit number is accepted, so any upper length limit is at least 22.
        fill(add, "赵六", "1234567890123456789012", "招商银行");
        await(add::isFinishing);
    }

    @Test
    public void failedRequestsHideTheProgress() throws Exception {
        String uid = login();
        // Binds a card straight through the server so the list has a row to unbind.
        post("/app/business/updateBank", "userId", uid, "accountName", "赵六", "accountNo", "6222020000000001",
                "accountBank", "工商银行");
        BandNumberActivity band = Robolectric.buildActivity(BandNumberActivity.class).setup().get();
        ListView list = band.findViewById(R.id.swipe_target);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        try {
            for (String reply : new String[]{null, "<html></html>"}) { // no network, then a reply that is no JSON
                // A null path makes every request fail: first as if there were no network, then
                // with an HTML body that is not JSON.
                IncomeTest.replyWith(null, reply);
                fill(add, "赵六", "6222021234567890", "中国银行");
                // The progress dialog opens as soon as the request is sent, before any reply.
                assertTrue(add.dialog.isShowing());
                await(() -> !add.dialog.isShowing());
                row.findViewById(R.id.tv_remove_the_binding).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.dialog_utils_confirm).performClick();
                // The unbind fails the same way, and the list screen's own dialog must close too.
                assertTrue(band.dialog.isShowing());
                await(() -> !band.dialog.isShowing());
            }
        } finally {
            // Restoring in finally keeps a failed assertion from leaving OkGo's client replaced
            // for later tests.
            IncomeTest.restore();
        }
        // Neither failed save closes the add screen.
        assertFalse(add.isFinishing());
    }
}

/*
 * Registers a fresh user and opens the push tab, where the user's only notice, the welcome
 * message, is unread and shown in the marquee. The test follows that notice into the message list
 * and then its detail. Opening the detail is confirmed on the backend by polling getNoticeMessage
 * until unReadCount is "0". The message screen is then paused and resumed, and the notice is
 * expected to move from the unread page to the read page. rows() finds each page's RecyclerView by
 * fragment index.
 */
package com.car.nwbd.ui.businessCenter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.car.nwbd.AppTest;
import com.car.nwbd.salesman.R;
import com.car.nwbd.ui.main.activity.MainActivity;
import com.car.nwbd.ui.main.activity.PushOrderTest;
import com.car.nwbd.ui.personalCenter.activity.MassageDeilActivity;
import com.car.nwbd.widget.TaobaoHeadline1;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The notice marquee and unread count on the push tab, the unread and read lists, the detail marks read. */
public class MessagesTest extends AppTest {

    /** The rows of a page (0 unread, 1 read); none until its first reply. */
    private static int rows(MessageActivity activity, int page) {
        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(page).getView()
                .findViewById(R.id.swipe_target);
        // Returning -1 when there is no adapter keeps "not loaded yet" apart from an empty page,
        // so awaiting 0 rows cannot pass before the first reply.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void aNoticeReadInItsDetailMovesToTheReadPage() {
        String uid = registerUser(newMobile(), "赵六");
        MainActivity main = PushOrderTest.openPushTab(uid);
        // A new user has exactly one unread notice, the welcome one.
        assertEquals("1", ((TextView) main.findViewById(R.id.text_unread_msg)).getText().toString());
        TaobaoHeadline1 marquee = main.findViewById(R.id.mHeadline);
        String welcome = ((TextView) marquee.viewSwitcher.getCurrentView()).getText().toString();
        assertEquals(true, welcome.startsWith("欢迎加入"));

        for (int id : new int[]{R.id.iv_bc_message, R.id.ll_nitifi}) {
            main.findViewById(id).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked on
            // its own intent.
            assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        marquee.viewSwitcher.performClick();
        // The marquee's intent is kept and used to build the real MessageActivity below.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, open).setup();
        final MessageActivity messages = controller.get();
        await(() -> rows(messages, 0) == 1);
        // Idling lets the RecyclerView lay out its first row, so getChildAt(0) is not null.
        shadowOf(Looper.getMainLooper()).idle();
        View unread = messages.getSupportFragmentManager().getFragments().get(0).getView();
        ((RecyclerView) unread.findViewById(R.id.swipe_target)).getChildAt(0).performClick();
        Intent detail = shadowOf(messages).getNextStartedActivity();
        MassageDeilActivity shown = Robolectric.buildActivity(MassageDeilActivity.class, detail).setup().get();
        assertEquals(welcome, ((TextView) shown.findViewById(R.id.text_content)).getText().toString());
        // The read mark is applied on the server and not in this activity, so the test polls the
        // backend rather than the UI.
        await(() -> "0".equals(post("/app/common/NoticeMessage/getNoticeMessage", "userId", uid, "type", "1")
                .optJSONObject("data").optString("unReadCount")));

        controller.pause().resume(); // back from the detail: the unread page reloads
        await(() -> rows(messages, 0) == 0);
        // An empty unread page shows its no-data view.
        assertEquals(View.VISIBLE, unread.findViewById(R.id.noDataView).getVisibility());
        // The second tab loads the read page, which now holds the notice.
        messages.findViewById(R.id.rl_tab2).performClick();
        await(() -> rows(messages, 1) == 1);
    }
}

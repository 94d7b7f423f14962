/*
 * Drives the relationship screen against the server: it registers a parent, the user and one
 * child, and pushes one order. It then checks the businesses tab (its totals, the shop row, the
 * status icon and calling the shop's phone) and the promotions tab (its totals, the recommender
 * block, calling the child and the end of paging). A second test checks that a failed load-more is
 * asked for again by the next swipe and then brings the eleventh person. The helper call is shared
 * by both tabs: it taps a phone icon in the first row and returns the number from the started
 * ACTION_CALL intent.
 */
package com.car.nwbd.ui.personalCenter.activity;

import static com.car.nwbd.ui.personalCenter.activity.IncomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.car.nwbd.AppTest;
import com.car.nwbd.salesman.R;
import com.car.nwbd.ui.main.activity.MainActivity;
import com.car.nwbd.ui.main.activity.PersonalCenterTest;
import com.car.nwbd.ui.personalCenter.model.BusinessCompanyStatus;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My businesses and my promotions, from the personal center's module "企业关系". */
public class RelationTest extends AppTest {

    /** Taps the call button id of the first row in list, confirms, and returns the number called. */
    private static String call(PersonCenterRelationActivity relation, final RecyclerView list, int id) {
        // Rows exist only once the list's data has been bound; ViewGroup.getChildAt gives null for
        // an index that is out of range, so the first row must be waited for.
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(id).performClick();
        // The tap opens a confirmation dialog, and the call is started from its confirm button, so
        // the latest dialog must be the one this tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_utils_confirm).performClick();
        Intent call = shadowOf(relation).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // For a tel: URI the scheme-specific part is the bare number, e.g. tel:123 gives 123.
        return call.getData().getSchemeSpecificPart();
    }

    @Test
    public void businessesAndPromotionsWithTheirCountsAndCalls() {
        String parentMobile = newMobile(), mobile = newMobile(), childMobile = newMobile();
        registerUser(parentMobile, "上级");
        // The parent is passed by mobile and the child links back by the uid returned here; these
        // later fill the recommender block and the one-person list.
        String uid = PersonalCenterTest.register(mobile, "本人", "3", parentMobile);
        PersonalCenterTest.register(childMobile, "下级", "4", uid);
        // One pushed order is what the businesses tab later shows as total 1, with 0 complete and
        // 1 uncomplete.
        post("/business/order/push", "userId", uid, "mobile", newMobile(), "carNo", "沪B54321", "businessPrice", "100");
        // The server's own record of the shop supplies the expected phone, name and status, so
        // none of them is hardcoded.
        JSONObject shop = post("/app/business/relationship/company", "userId", uid)
                .optJSONObject("data").optJSONArray("list").optJSONObject(0);
        // The call helper expects an ACTION_CALL intent, so CALL_PHONE is granted before any call
        // button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        MainActivity main = PersonalCenterTest.center(uid, 3);
        // The relation screen is started with the intent that the personal center's module tap
        // produced, so it gets whatever extras that tap sets.
        Intent intent = PersonalCenterTest.open(main, "企业关系");
        final PersonCenterRelationActivity relation =
                Robolectric.buildActivity(PersonCenterRelationActivity.class, intent).setup().get();
        // Fragment 0 is the businesses tab and fragment 1 the promotions tab; both views are read
        // right after setup.
        final View business = relation.getSupportFragmentManager().getFragments().get(0).getView();
        final View promotion = relation.getSupportFragmentManager().getFragments().get(1).getView();

        // Totals arrive later, so the wait on the total comes first and the plain asserts after it
        // see the loaded data.
        await(() -> text(business, R.id.tv_fragment_person_center_relation_business_total).equals("1"));
        assertEquals("0", text(business, R.id.tv_fragment_person_center_relation_business_complete));
        assertEquals("1", text(business, R.id.tv_fragment_person_center_relation_business_uncomplete));
        assertEquals("(1家)", text(business, R.id.tv_person_center_relation_business_total_repairer));
        RecyclerView shops = business.findViewById(R.id.recycler_view);
        assertEquals(shop.optString("ceoPhone"), call(relation, shops, R.id.rl_legal_person));
        View row = shops.getChildAt(0);
        assertEquals(shop.optString("name"), text(row, R.id.tv_myBusinessName));
        // The status icon is compared by the drawable resource it was created from, mapped from
        // the shop's checkStatus through BusinessCompanyStatus.
        assertEquals(BusinessCompanyStatus.typeOf(shop.optString("checkStatus")).getDrawableId(),
                shadowOf(row.findViewById(R.id.iv_business_status).getBackground()).getCreatedFromResId());

        await(() -> text(promotion, R.id.tv_fragment_person_center_relation_promotion_total).equals("1"));
        assertEquals("1", text(promotion, R.id.tv_fragment_person_center_relation_promotion_uncomplete));
        assertEquals("(1人)", text(promotion, R.id.tv_my_recommend_total_person));
        // The recommender block is visible here and holds the parent's name and mobile.
        assertEquals(View.VISIBLE, promotion.findViewById(R.id.ll_recomment_me).getVisibility());
        assertEquals("上级", text(promotion, R.id.tv_recommend_name));
        assertEquals(parentMobile, text(promotion, R.id.tv_recommend_tel));
        RecyclerView people = promotion.findViewById(R.id.recyclerview_my_recommend_list);
        assertEquals(childMobile, call(relation, people, R.id.iv_tel));
        assertEquals("下级", text(people.getChildAt(0), R.id.tv_name));

        ((SwipeToLoadLayout) promotion.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        // With a single person the first page is also the last, so load more must end in the
        // "无更多数据" toast and leave the count at 1.
        await(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, people.getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadMoreOfPromotionsIsAskedForAgain() throws Exception {
        String uid = login();
        // Eleven children against a first page of ten leave exactly one person for load more.
        for (int i = 0; i < 11; i++) PersonalCenterTest.register(newMobile(), "下级" + i, "4", uid);
        PersonCenterRelationActivity relation =
                Robolectric.buildActivity(PersonCenterRelationActivity.class).setup().get();
        View promotion = relation.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView people = promotion.findViewById(R.id.recyclerview_my_recommend_list);
        await(() -> people.getAdapter().getItemCount() == 10);
        SwipeToLoadLayout swipe = promotion.findViewById(R.id.swipeToLoadLayout);
        // replyWith(null, null) is used to make this load-more fail; restore runs in finally so
        // replies are back to normal even if the wait throws.
        IncomeTest.replyWith(null, null);
        try {
            swipe.setLoadingMore(true);
            // The swipe leaves the loading state once the failed reply has been handled.
            await(() -> !swipe.isLoadingMore());
        } finally {
            IncomeTest.restore();
        }
        // After restore, a second swipe must ask for the same next page again and bring the
        // eleventh person.
        swipe.setLoadingMore(true);
        await(() -> people.getAdapter().getItemCount() == 11);
    }
}

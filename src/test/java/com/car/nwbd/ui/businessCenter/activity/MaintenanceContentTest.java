/*
 * Checks the repair-content screen: it shows three categories on the left and, per row on the
 * right, a grid of that category's items. A pick count appears beside each category, and tapping
 * back toasts the picked item names. pick and text build a fresh row view from the adapter instead
 * of reading an on-screen child, so they work whether or not the row has been laid out.
 */
package com.car.nwbd.ui.businessCenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.car.nwbd.AppTest;
import com.car.nwbd.salesman.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Repair categories and their items; the items picked are toasted when the screen closes. */
public class MaintenanceContentTest extends AppTest {

    private static void pick(ListView rows, int row, int item) {
        // A null convertView makes the adapter inflate a new row. The test relies on a click on
        // this detached row's grid updating the screen's selection state.
        GridView grid = rows.getAdapter().getView(row, null, rows).findViewById(R.id.gridView);
        grid.performItemClick(null, item, item);
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesItemsAndThePickedContent() {
        login();
        MaintenanceContentActivity a = Robolectric.buildActivity(MaintenanceContentActivity.class).setup().get();
        final ListView menu = a.findViewById(R.id.lv_menu);
        ListView rows = a.findViewById(R.id.lv_home);
        await(() -> menu.getAdapter().getCount() == 3);
        assertEquals("保养", ((TextView) a.findViewById(R.id.tv_titile)).getText().toString());
        assertEquals("钣金喷漆", text(menu, 1, R.id.item_name));
        assertEquals("维修", text(rows, 2, R.id.blank));
        assertEquals(3, ((GridView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.gridView))
                .getAdapter().getCount());

        // Tapping category 2 retitles the header to that category's name.
        menu.performItemClick(null, 2, 2);
        assertEquals("维修", ((TextView) a.findViewById(R.id.tv_titile)).getText().toString());

        pick(rows, 0, 0);
        pick(rows, 0, 2);
        pick(rows, 2, 1);
        pick(rows, 2, 0);
        pick(rows, 2, 1); // a second tap unpicks
        // Trace: row 0 keeps items 0 and 2, giving "(2)". Row 2 picks 1, then 0, then 1 again,
        // which removes 1 and leaves only item 0. The toast therefore lists three names, row 0's
        // two and then row 2's one.
        assertEquals("(2)", text(menu, 0, R.id.item_number));
        // A category with no picks shows an empty string, not "(0)".
        assertEquals("", text(menu, 1, R.id.item_number));
        a.findViewById(R.id.back).performClick();
        assertEquals("您刚才选择的内容：更换机油,更换空调滤芯,更换刹车片", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}

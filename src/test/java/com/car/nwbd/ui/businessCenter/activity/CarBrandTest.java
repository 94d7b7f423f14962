/*
 * Drives the car brand picker and the series right menu under Robolectric. Each test checks that a
 * chosen series is written to preferences under "series.Id" and "series.name", handed to the
 * registered listener, and closes the picker screens. brands() registers a listener that copies
 * the pick into the static field picked, then builds the brand activity and waits for its data.
 * The listener is set before the activity is built, and each test reads picked after its last
 * click.
 */
package com.car.nwbd.ui.businessCenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.car.nwbd.AppTest;
import com.car.nwbd.bean.CarBrandSubInfo;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.ui.main.activity.PushOrderFragment;
import com.car.nwbd.widget.IndexSideBar;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The car brand picker (hot brands, letter index, series drawer) and the series right menu. */
public class CarBrandTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The field is static because the anonymous listener created inside the static brands() writes
     * it. brands() resets it to null, so a pick from an earlier test cannot satisfy a later
     * assert.
     */
    private static CarBrandSubInfo picked;

    private static CarBrandInfoActivity brands() {
        picked = null;
        CarBrandInfoActivity.setListener(new PushOrderFragment() { // as PushOrderFragment registers itself
            @Override
            public void getCarInfo(CarBrandSubInfo info, String carText) {
                picked = info;
            }
        });
        final CarBrandInfoActivity a = Robolectric.buildActivity(CarBrandInfoActivity.class).setup().get();
        // The brand list arrives from the backend asynchronously, so the test waits until the
        // adapter exists before touching the list or the hot brands.
        await(() -> a.carBandAdpater != null);
        return a;
    }

    @Test
    public void brandsByLetterAndASeriesFromTheDrawerIsStored() {
        CarBrandInfoActivity a = brands();
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        ListView list = a.findViewById(R.id.mListView);
        assertEquals("奥迪", a.hotCarInfos.get(0).getName());
        assertEquals("C", a.hotCarInfos.get(6).getSortLetters());
        // the letter C (third of the 27 cells) brings its first brand to the top, below the hot header
        IndexSideBar bar = a.findViewById(R.id.mIndexSideBar);
        // A y of 2.5/27 of the bar's height lies midway between 2/27 and 3/27. That puts the touch
        // in the centre of the third cell, away from the edges of the B and D cells.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 2.5f / 27, 0));
        // List position 7 is hotCarInfos index 6 (the first C brand) plus one, because the
        // hot-brand header sits at list position 0.
        assertEquals(7, list.getSelectedItemPosition());

        list.performItemClick(null, 0, 0); // the hot-brand header picks no brand
        // Position 1 is the first brand, 奥迪, whose three series load into the drawer's list.
        list.performItemClick(null, 1, 1);
        final ListView series = a.findViewById(R.id.my_list_view);
        await(() -> series.getAdapter() != null);
        assertEquals(3, series.getAdapter().getCount());
        View decor = a.getWindow().getDecorView();
        for (int i = 0; i < 20; i++) { // the drawer slides in as frames are drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Drawing the decor view into a bitmap-backed canvas runs the draw pass, so the
            // drawer's slide advances along with each 50 ms of looper time.
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        assertTrue(((DrawerLayout) a.findViewById(R.id.mDrawerLayout)).isDrawerOpen(Gravity.RIGHT));
        assertEquals("奥迪", ((TextView) ((View) series.getParent()).findViewById(R.id.car_brand_name)).getText().toString());
        // The second series row is A6L with id 202. Clicking it stores both preference keys, calls
        // the listener and finishes the brand screen.
        series.performItemClick(null, 1, 1);
        assertEquals("202", PreferenceUtils.getPrefString(app, "series.Id", ""));
        assertEquals("A6L", PreferenceUtils.getPrefString(app, "series.name", ""));
        assertEquals("202", picked.getId());
        assertTrue(a.isFinishing());
    }

    @Test
    public void rightMenuListsTheSeriesAndAPickClosesBothPickers() {
        CarBrandInfoActivity a = brands();
        // The right menu is built directly with the three extras the brand screen passes: brand
        // id, name and logo URL.
        Intent intent = new Intent(app, SelectBrandCarRightMeunActivity.class)
                .putExtra(CarBrandInfoActivity.CAR_BRAND_ID, "1").putExtra(CarBrandInfoActivity.CAR_BRAND_NAME, "大众")
                .putExtra(CarBrandInfoActivity.CAR_BRAND_LOGO, SERVER + "/statics/brand/1.png");
        SelectBrandCarRightMeunActivity menu = Robolectric.buildActivity(SelectBrandCarRightMeunActivity.class, intent)
                .setup().get();
        final ListView series = menu.findViewById(R.id.my_list_view);
        await(() -> series.getAdapter().getCount() == 4);
        assertEquals("大众", ((TextView) menu.findViewById(R.id.car_brand_name)).getText().toString());
        // The fourth row is 速腾 (id 104). The pick finishes the menu and also the brand activity a
        // that brands() opened earlier in this test.
        series.performItemClick(null, 3, 3);
        assertEquals("104", PreferenceUtils.getPrefString(app, "series.Id", ""));
        assertEquals("速腾", PreferenceUtils.getPrefString(app, "series.name", ""));
        assertEquals("104", picked.getId());
        assertTrue(menu.isFinishing());
        assertTrue(a.isFinishing());
    }
}

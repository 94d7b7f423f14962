package com.car.nwbd.tools;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;

import java.lang.reflect.Field;

public class OsUtil {

    /**
     * Widens the edge from which a swipe opens the drawers to fraction of the screen width. Both edges
     * are widened, as the drawer of a screen may sit on either side. DrawerLayout offers no setter, so
     * its drag helpers are reached by reflection; when that fails the edge keeps its size.
     */
    public static void setDrawerLeftEdgeSize(Activity activity, DrawerLayout drawerLayout, float fraction) {
        int edgeSize = (int) (activity.getResources().getDisplayMetrics().widthPixels * fraction);
        for (String name : new String[]{"mLeftDragger", "mRightDragger"}) {
            try {
                Field draggerField = DrawerLayout.class.getDeclaredField(name);
                draggerField.setAccessible(true);
                ViewDragHelper dragger = (ViewDragHelper) draggerField.get(drawerLayout);
                Field edgeSizeField = ViewDragHelper.class.getDeclaredField("mEdgeSize");
                edgeSizeField.setAccessible(true);
                edgeSizeField.setInt(dragger, Math.max(edgeSizeField.getInt(dragger), edgeSize));
            } catch (Exception e) {
                LogUtils.e("OsUtil", "cannot widen the drawer edge", e);
            }
        }
    }
}

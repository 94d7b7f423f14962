package com.car.nwbd.tools;

import android.content.Context;

public class DensityUtils {

    /**
     * @return dp converted to whole pixels for the screen density of context, rounded
     */
    public static int dip2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}

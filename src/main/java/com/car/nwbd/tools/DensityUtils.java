package com.car.nwbd.tools;

import android.content.Context;

import com.car.nwbd.base.StartBaseActivity;

public class DensityUtils {

    /**
     * @return dp converted to whole pixels for the screen density of context, rounded
     */
    public static int dip2px(Context context, float dp) {
        return StartBaseActivity.dip2px(context, dp);
    }
}

/*
 * Writes error messages to the Android log, under one shared tag or a caller-given tag.
 */
package com.car.nwbd.tools;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "nwbd";

    public static void e(String msg) {
        // String.valueOf logs a null msg as the text "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}

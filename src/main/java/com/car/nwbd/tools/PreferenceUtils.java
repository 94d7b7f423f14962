package com.car.nwbd.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.car.nwbd.base.BaseApplication;

/**
 * Values kept in the default SharedPreferences of the app. A null context (e.g. from a detached
 * fragment) falls back to the application context.
 */
public class PreferenceUtils {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context != null ? context : BaseApplication.getContext());
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    /**
     * A null value removes the key.
     */
    public static void setPrefString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Removes every value of the given preferences (sign-out passes the default ones).
     */
    public static void clearPreference(Context context, SharedPreferences preferences) {
        preferences.edit().clear().apply();
    }
}

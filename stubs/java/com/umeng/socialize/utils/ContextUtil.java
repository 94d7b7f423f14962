// Stand-in for the Umeng share SDK's ContextUtil (com.umeng.socialize.utils), which no registry serves.
package com.umeng.socialize.utils;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own (the app's enum initialisers read
 * it). The application sets it once at start.
 */
public class ContextUtil {

    private static Context context;

    public static void setContext(Context ctx) {
        Context app = ctx == null ? null : ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static Context getContext() {
        return context;
    }
}

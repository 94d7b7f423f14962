// Stand-in for OkGo 3.x's HttpUtils (com.lzy.okgo.utils), which no registry serves: only runOnUiThread.
package com.lzy.okgo.utils;

import com.lzy.okgo.OkGo;

public class HttpUtils {

    /**
     * Runs runnable on the main thread, later (it is posted even when called from the main thread).
     */
    public static void runOnUiThread(Runnable runnable) {
        OkGo.getInstance().getDelivery().post(runnable);
    }
}

package com.car.nwbd.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * A short toast; nothing is shown when context is null (e.g. a fragment that is no longer attached).
     */
    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

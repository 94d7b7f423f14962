package com.car.nwbd.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the system soft keyboard.
 */
public class KeyBoardUtil {

    /**
     * Hides the soft keyboard that belongs to the window of this field.
     */
    public static void hide(EditText editText) {
        hide(editText.getContext(), editText);
    }

    /**
     * Hides the soft keyboard of the activity, whichever view holds the focus; nothing happens
     * without an activity (a detached fragment's).
     */
    public static void closeKeyboard(Activity activity) {
        if (activity != null) {
            View focus = activity.getCurrentFocus();
            hide(activity, focus != null ? focus : activity.getWindow().getDecorView());
        }
    }

    private static void hide(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

/*
 * Builds, fills and shows the dialog in one static call and returns nothing, so only the OK button
 * or the back key closes it.
 */
package com.car.nwbd.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.car.nwbd.salesman.R;

/**
 * Dialog shown after a pushed order: the text the server returned for it.
 */
public class DialogPushShow {
    public static void DialogPushShow(Context mContext, String text) {
        // Dialog needs a context that has a window, such as an Activity.
        final Dialog dialog = new Dialog(mContext, R.style.transparentStyles);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_push_show, null);
        TextView tv_text = (TextView) view.findViewById(R.id.dialog_push_show_text);
        TextView tv_ok = (TextView) view.findViewById(R.id.dialog_push_show_ok);
        tv_text.setText(text);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Window features must be requested before setContentView, which is why this precedes it;
        // Android throws otherwise.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Back cancels the dialog, but a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}

/*
 * Non-cancelable loading dialog whose content is the loading layout, with a CircleProgressBar that
 * cycles four holo colors. The constructor posts a runnable that makes the bar visible.
 * onStopDialog hides the bar, and CustomizeShow shows the dialog.
 */
package com.car.nwbd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.car.nwbd.salesman.R;

public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Activity context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.loading);
        setCancelable(false);
        handler = new Handler();
        progress1 = (CircleProgressBar) findViewById(R.id.progress1);

        progress1.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        onStartDialog();
    }

    private Handler handler;
    CircleProgressBar progress1;

    public void onStartDialog() {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                progress1.setVisibility(View.VISIBLE);
            }
        };
        // A zero delay still defers the visibility change to a later pass of the looper the
        // handler was created on, which runs after the constructor returns.
        handler.postDelayed(runnable, 0);
    }

    /**
     * Hides only the bar; the dialog itself stays on screen until it is dismissed.
     */
    public void onStopDialog() {
            progress1.setVisibility(View.GONE);
    }

    public void CustomizeShow() {
        show();
    }
}

/*
 * Counts down on a skip label, writing the given text and the seconds left rounded up, e.g. 2001
 * ms left shows "text 3s". The constructor writes the full count at once and onFinish writes 0s.
 */
package com.car.nwbd.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the advert's skip label: shows the given text with the seconds left.
 */
public class TimerCountAdvertising extends CountDownTimer {
    private final TextView label;
    private final String text;

    public TimerCountAdvertising(long millisInFuture, long countDownInterval, TextView label, String text) {
        super(millisInFuture, countDownInterval);
        this.label = label;
        this.text = text;
        onTick(millisInFuture);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        label.setText(text + " " + (millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        onTick(0);
    }
}

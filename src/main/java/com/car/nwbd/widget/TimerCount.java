package com.car.nwbd.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on a send-code label: the label shows the seconds left and cannot be tapped until the
 * countdown ends, then it gets its text back, is tappable again and the finish listener runs.
 */
public class TimerCount extends CountDownTimer {
    private final TextView label;
    private final String labelText;
    private IFinishListener finishListener;

    public TimerCount(long millisInFuture, long countDownInterval, TextView label) {
        super(millisInFuture, countDownInterval);
        this.label = label;
        this.labelText = label.getText().toString();
    }

    public void setFinishListener(IFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        label.setClickable(false);
        label.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        label.setText(labelText);
        label.setClickable(true);
        if (finishListener != null) {
            finishListener.onFinished();
        }
    }

    public interface IFinishListener {
        void onFinished();
    }
}

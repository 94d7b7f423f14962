/*
 * updateRunning starts the CircularProgressDrawable's animation when the view is attached and
 * VISIBLE and stops it otherwise; the attach, detach and setVisibility hooks each call it after
 * their superclass call.
 */
package com.car.nwbd.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Indeterminate circular spinner; it turns while it is attached and visible.
 */
public class CircleProgressBar extends ImageView {
    private final CircularProgressDrawable progressDrawable;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressDrawable = new CircularProgressDrawable(context);
        progressDrawable.setStyle(CircularProgressDrawable.DEFAULT);
        setImageDrawable(progressDrawable);
    }

    /**
     * Each resource id is resolved to a colour against this view's context; the drawable cycles
     * through them, and invalidate makes the next draw use them.
     */
    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        progressDrawable.setColorSchemeColors(colors);
        invalidate();
    }

    private void updateRunning() {
        // Only this view's own visibility is checked, so INVISIBLE and GONE both stop it; the
        // isRunning checks keep a running spinner from being restarted.
        if (isAttachedToWindow() && getVisibility() == VISIBLE) {
            if (!progressDrawable.isRunning()) {
                progressDrawable.start();
            }
        } else if (progressDrawable.isRunning()) {
            progressDrawable.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateRunning();
    }

    @Override
    public void setVisibility(int visibility) {
        // The superclass runs first so that getVisibility inside updateRunning already returns the
        // new value.
        super.setVisibility(visibility);
        updateRunning();
    }
}

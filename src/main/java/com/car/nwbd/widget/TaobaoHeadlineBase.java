/*
 * Shows one text line at a time in a TextSwitcher and, while more than one line is held, posts a
 * runnable on the switcher that advances to the next line every three seconds with a slide-up
 * animation. showLines replaces the list, shows the first line without animation and schedules the
 * runnable; currentLine reads the same index the runnable advances. Pending posts are removed on
 * new data, on clearAnimation and on detach, and the runnable reposts itself only after running,
 * so new data never starts a second chain of switches.
 */
package com.car.nwbd.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared part of TaobaoHeadline and TaobaoHeadline1: one line at a time, the next one sliding up
 * every few seconds while there is more than one.
 */
public abstract class TaobaoHeadlineBase extends FrameLayout {
    /**
     * Delay in milliseconds, used both before the first switch and between later ones.
     */
    private static final long INTERVAL = 3000;
    public TextSwitcher viewSwitcher;
    public Runnable runnable;
    private final List<String> lines = new ArrayList<>();
    private int current;

    protected TaobaoHeadlineBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewSwitcher = new TextSwitcher(context);
        // The switcher alternates between two views built here; each is a single line filling the
        // widget, so long text ends in an ellipsis instead of wrapping.
        viewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(Color.parseColor("#333333"));
                return textView;
            }
        });
        // The incoming line starts one own height below and slides to 0 while the outgoing one
        // moves from 0 to -1, so over 500 ms the lines move up together.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        viewSwitcher.setInAnimation(in);
        viewSwitcher.setOutAnimation(out);
        addView(viewSwitcher, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        runnable = new Runnable() {
            @Override
            public void run() {
                // With one line or none the runnable stops without reposting; with 3 lines the
                // modulo takes current through 0, 1, 2, 0.
                if (lines.size() > 1) {
                    current = (current + 1) % lines.size();
                    viewSwitcher.setText(lines.get(current));
                    viewSwitcher.postDelayed(this, INTERVAL);
                }
            }
        };
    }

    /**
     * Replaces the lines, shows the first at once and restarts the rotation.
     */
    void showLines(List<String> newLines) {
        // Removed first so a switch pending from the old list cannot run against the new one or
        // run alongside the new chain.
        viewSwitcher.removeCallbacks(runnable);
        lines.clear();
        if (newLines != null) {
            // Copied into the widget's own list, so later changes to the caller's list do not
            // change the rotation.
            lines.addAll(newLines);
        }
        current = 0;
        // setCurrentText replaces the text without playing the slide animations, so new data
        // appears at once.
        viewSwitcher.setCurrentText(lines.isEmpty() ? "" : lines.get(0));
        if (lines.size() > 1) {
            viewSwitcher.postDelayed(runnable, INTERVAL);
        }
    }

    /**
     * The line on display, or "" when there is none.
     */
    String currentLine() {
        return lines.isEmpty() ? "" : lines.get(current);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Clearing the animation also stops the rotation; it starts again only through showLines.
        viewSwitcher.removeCallbacks(runnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // No switch stays posted while the view is off screen; rotation resumes only when
        // showLines is called again.
        viewSwitcher.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }
}

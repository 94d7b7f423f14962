/*
 * Turns note entries into text lines for the base rotator and reports a tap with whichever line is
 * showing at that moment.
 */
package com.car.nwbd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.car.nwbd.bean.NoteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rotating message contents on the push screen; a tap on the line reports it.
 */
public class TaobaoHeadline1 extends TaobaoHeadlineBase {
    private HeadlineClickListener headlineClickListener;

    public TaobaoHeadline1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener sits on the switcher that fills the widget, so a tap anywhere on the line
        // reports currentLine(), which is "" when no lines are set.
        viewSwitcher.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headlineClickListener != null) {
                    headlineClickListener.onHeadlineClick(currentLine());
                }
            }
        });
    }

    public void setData(List<NoteInfo> data) {
        List<String> lines = new ArrayList<>();
        if (data != null) {
            for (NoteInfo noteInfo : data) {
                // A null content becomes an empty line instead of being skipped, so each line
                // keeps the position of its entry.
                lines.add(noteInfo.getContent() == null ? "" : noteInfo.getContent());
            }
        }
        showLines(lines);
    }

    public void setHeadlineClickListener(HeadlineClickListener headlineClickListener) {
        this.headlineClickListener = headlineClickListener;
    }

    public interface HeadlineClickListener {
        void onHeadlineClick(String headline);

        void onMoreClick();
    }
}

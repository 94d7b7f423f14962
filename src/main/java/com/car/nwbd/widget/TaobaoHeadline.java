/*
 * Hands a list of plain strings straight to the base rotator, which copies them, shows the first
 * at once and cycles through them when there are several.
 */
package com.car.nwbd.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * Rotating one-line notices (the sign-in page's winners).
 */
public class TaobaoHeadline extends TaobaoHeadlineBase {

    public TaobaoHeadline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> data) {
        showLines(data);
    }
}

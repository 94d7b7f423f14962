/*
 * onTouchEvent maps the touch height to a letter index, stores it in choose and tells the
 * listener; onDraw splits the padded height into equal cells and highlights the letter at choose.
 */
package com.car.nwbd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z index: touching or sliding over a letter reports it to the listener.
 */
public class IndexSideBar extends View {
    /**
     * 27 entries; the height is always split into this many cells, with "#" last.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    /**
     * Index of the highlighted letter; -1 means none.
     */
    private int choose = -1;

    public IndexSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        float cellHeight = height / (float) LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Subtracting half of descent plus ascent (ascent is negative) centres each glyph
            // vertically in its cell.
            float y = getPaddingTop() + cellHeight * i + cellHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Still returns true with no height, so the gesture stays with this view.
                if (height <= 0) {
                    return true;
                }
                // With 540 px of height, no padding and y 105: 105 / 540 * 27 = 5.25, giving index
                // 5, "F"; the clamp keeps touches above or below the bar on A or "#".
                int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // The listener fires only when the letter changes, so sliding within one cell
                // reports it once.
                if (index != choose) {
                    choose = index;
                    invalidate();
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                }
                // Returning true from ACTION_DOWN makes the view receive the following MOVE and UP
                // events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears the highlight without telling the listener.
                choose = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}

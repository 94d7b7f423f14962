/*
 * Draws the list centred on the selected index, each item one 40 dp row from the next, with offset
 * adding the part of the finger's travel not yet turned into a change of index. On down the start
 * position and index are remembered; each move recomputes the index from the drag distance and
 * reports changes through selecting, and up or cancel settles on the nearest or tapped row, resets
 * offset and calls endSelect. setData and setDefault change the index without calling the
 * listener.
 */
package com.car.nwbd.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the selected item sits in the middle between two lines; dragging moves
 * the items, and on release the nearest one is selected and reported by endSelect.
 */
public class WheelView extends View {
    /**
     * Number of rows the preferred height holds: the selected row with two above and two below.
     */
    private static final int SHOW_COUNT = 5;
    private final List<String> data = new ArrayList<>();
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private OnSelectListener onSelectListener;
    private int selected;
    /**
     * Pixel shift of every row from its resting place; the move handler keeps it within half a row
     * except when the index is clamped at either end.
     */
    private float offset;
    private float downY;
    private int downSelected;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.parseColor("#333333"));
        selectedPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(Color.parseColor("#999999"));
        normalPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(density);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setData(List<String> list) {
        data.clear();
        // The list is copied and the selection returns to the first item.
        data.addAll(list);
        selected = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void resetData(List<String> list) {
        setData(list);
    }

    /**
     * Selects the item at index without calling the listener.
     */
    public void setDefault(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows plus padding, e.g. 5 × 40 dp = 200 dp, but resolveSize lets an exact
        // or smaller parent limit win.
        int height = resolveSize((int) (itemHeight * SHOW_COUNT) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines frame the middle row, half a row above and below the centre.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        for (int i = 0; i < data.size(); i++) {
            // Row i sits (i - selected) rows from the centre, shifted by offset; e.g. selected 3
            // puts item 5 two rows below.
            float y = centerY + (i - selected) * itemHeight + offset;
            // Rows more than one row outside the view are not drawn.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // Whichever row lies within half a row of the centre gets the larger dark paint,
            // including mid-drag.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? selectedPaint : normalPaint;
            // Moves the baseline so the text's vertical middle lands on y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(data.get(i), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data no index exists, so touches fall through to View and data.get is never
        // reached.
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps scrolling parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = event.getY();
                downSelected = selected;
                offset = 0;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float moved = event.getY() - downY;
                // E.g. itemHeight 120 px and moved -250: steps = -2, the index becomes
                // downSelected + 2 (clamped), offset = -250 + 240 = -10, so dragging up moves to
                // later items.
                int steps = Math.round(moved / itemHeight);
                int index = clamp(downSelected - steps);
                offset = moved - (downSelected - index) * itemHeight;
                // selecting fires only when the row changes, not on every move event.
                if (index != selected) {
                    selected = index;
                    if (onSelectListener != null) {
                        onSelectListener.selecting(selected, data.get(selected));
                    }
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float moved = event.getY() - downY;
                selected = clamp(downSelected - Math.round(moved / itemHeight));
                // Travel under a quarter row on ACTION_UP counts as a tap; e.g. height 600, tap at
                // y 420, row 120: (420 - 300) / 120 = 1, so the next item is chosen.
                if (Math.abs(moved) < itemHeight / 4 && event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap above or below the middle moves the wheel to the tapped item.
                    selected = clamp(downSelected + Math.round((event.getY() - getHeight() / 2f) / itemHeight));
                }
                offset = 0;
                invalidate();
                if (onSelectListener != null) {
                    // endSelect fires on every release, even when the index did not change.
                    onSelectListener.endSelect(selected, data.get(selected));
                }
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    private int clamp(int index) {
        // Keeps the index within 0..size-1; it gives -1 on an empty list, which the touch handler
        // rules out first.
        return Math.max(0, Math.min(data.size() - 1, index));
    }

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }
}

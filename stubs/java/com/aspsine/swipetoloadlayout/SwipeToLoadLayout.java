// Stand-in for SwipeToLoadLayout (com.aspsine:SwipeToLoadLayout 1.0.x, pull to refresh and load more), which no registry serves.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.car.nwbd.salesman.R;

/**
 * A vertical layout of up to three children, found by id: a header ({@code R.id.swipe_refresh_header}), the
 * target list or scroll view ({@code R.id.swipe_target}) and a footer ({@code R.id.swipe_load_more_footer}).
 * The header sits above the target and shows only while refreshing; the footer sits below it and shows only
 * while loading more.
 * <p>
 * {@link #setRefreshing(boolean)} with true, from the idle state and with a header present, shows the header and
 * then calls {@link OnRefreshListener#onRefresh()} in a later main-thread message; false ends the state and
 * hides the header. {@link #setLoadingMore(boolean)} does the same with the footer and
 * {@link OnLoadMoreListener#onLoadMore()}. Only one of the two states is held at a time: a request for the other
 * one while a state is held is ignored. A finger pulled down at the top of the target (the target cannot scroll
 * up) further than a threshold and released does what {@code setRefreshing(true)} does; a pull up at the bottom
 * does what {@code setLoadingMore(true)} does. While pulled, the target follows the finger at half the distance.
 */
public class SwipeToLoadLayout extends ViewGroup {

    /** Finger travel in dp past which a released pull starts a refresh or a load-more. */
    private static final int TRIGGER_DP = 64;
    /** The target follows the finger at this fraction of the finger travel. */
    private static final float DRAG_RATE = 0.5f;

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int triggerDistance;

    private View headerView;
    private View targetView;
    private View footerView;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    private boolean refreshing;
    private boolean loadingMore;
    private Runnable pendingRefresh;
    private Runnable pendingLoadMore;

    private int pullMode = PULL_NONE;
    private float downY;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (TRIGGER_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        if (count > 3) {
            throw new IllegalStateException("SwipeToLoadLayout holds at most 3 children: header, target, footer");
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int id = child.getId();
            if (id == R.id.swipe_refresh_header) {
                headerView = child;
            } else if (id == R.id.swipe_load_more_footer) {
                footerView = child;
            } else if (id == R.id.swipe_target) {
                targetView = child;
            }
        }
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * True starts a refresh when the layout is idle and has a header: the header shows and the refresh
     * listener is called in a later main-thread message. False ends the refresh and hides the header.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (headerView == null || this.refreshing || loadingMore) {
                return;
            }
            this.refreshing = true;
            headerView.setVisibility(VISIBLE);
            pendingRefresh = new Runnable() {
                @Override
                public void run() {
                    pendingRefresh = null;
                    if (SwipeToLoadLayout.this.refreshing && onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                }
            };
            handler.post(pendingRefresh);
        } else {
            if (pendingRefresh != null) {
                handler.removeCallbacks(pendingRefresh);
                pendingRefresh = null;
            }
            this.refreshing = false;
            if (headerView != null) {
                headerView.setVisibility(GONE);
            }
        }
    }

    /**
     * True starts a load-more when the layout is idle and has a footer: the footer shows and the load-more
     * listener is called in a later main-thread message. False ends the load-more and hides the footer.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (footerView == null || this.loadingMore || refreshing) {
                return;
            }
            this.loadingMore = true;
            footerView.setVisibility(VISIBLE);
            pendingLoadMore = new Runnable() {
                @Override
                public void run() {
                    pendingLoadMore = null;
                    if (SwipeToLoadLayout.this.loadingMore && onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            };
            handler.post(pendingLoadMore);
        } else {
            if (pendingLoadMore != null) {
                handler.removeCallbacks(pendingLoadMore);
                pendingLoadMore = null;
            }
            this.loadingMore = false;
            if (footerView != null) {
                footerView.setVisibility(GONE);
            }
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    // ---- touch: pull down at the top, pull up at the bottom ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || targetView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullMode = PULL_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (pullMode == PULL_NONE) {
                    startPullIfNeeded(ev.getY());
                }
                return pullMode != PULL_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endPull(false);
                return false;
            default:
                return pullMode != PULL_NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || targetView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch (an empty list, say): watch it here for a pull.
                downY = ev.getY();
                pullMode = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullMode == PULL_NONE) {
                    startPullIfNeeded(ev.getY());
                }
                if (pullMode != PULL_NONE) {
                    followPull(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                followPull(ev.getY());
                endPull(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                endPull(false);
                return true;
            default:
                return true;
        }
    }

    private void startPullIfNeeded(float y) {
        float dy = y - downY;
        if (dy > touchSlop && canPullDown()) {
            pullMode = PULL_DOWN;
            downY += touchSlop;
        } else if (dy < -touchSlop && canPullUp()) {
            pullMode = PULL_UP;
            downY -= touchSlop;
        }
        if (pullMode != PULL_NONE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private boolean canPullDown() {
        return !refreshing && !loadingMore && headerView != null && onRefreshListener != null
                && !targetView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return !refreshing && !loadingMore && footerView != null && onLoadMoreListener != null
                && !targetView.canScrollVertically(1);
    }

    /** Moves the target with the finger, at DRAG_RATE of the travel, up to twice the trigger distance. */
    private void followPull(float y) {
        float travel = y - downY;
        if (pullMode == PULL_DOWN) {
            travel = Math.max(0f, Math.min(travel, 2f * triggerDistance));
        } else if (pullMode == PULL_UP) {
            travel = Math.min(0f, Math.max(travel, -2f * triggerDistance));
        } else {
            return;
        }
        targetView.setTranslationY(travel * DRAG_RATE);
    }

    /** Puts the target back; a released pull that travelled past the trigger distance starts its state. */
    private void endPull(boolean released) {
        int mode = pullMode;
        pullMode = PULL_NONE;
        if (mode == PULL_NONE) {
            return;
        }
        float travel = Math.abs(targetView.getTranslationY()) / DRAG_RATE;
        targetView.setTranslationY(0f);
        if (!released || travel < triggerDistance) {
            return;
        }
        if (mode == PULL_DOWN) {
            setRefreshing(true);
        } else {
            setLoadingMore(true);
        }
    }

    // ---- measure and layout: header, target (the rest of the height), footer ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int usedHeight = 0;
        View[] edges = {headerView, footerView};
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int available = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        for (View edge : edges) {
            if (edge != null && edge.getVisibility() != GONE) {
                // Header and footer take their own height: match_parent is measured like wrap_content.
                MarginLayoutParams lp = (MarginLayoutParams) edge.getLayoutParams();
                int widthSpec = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
                int heightSpec = lp.height >= 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(Math.max(0, available - usedHeight - lp.topMargin - lp.bottomMargin),
                        heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
                edge.measure(widthSpec, heightSpec);
                usedHeight += edge.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                maxWidth = Math.max(maxWidth, edge.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
        }
        int bodyHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child == footerView || child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, usedHeight);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            bodyHeight = Math.max(bodyHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        int width = resolveSize(Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()),
                widthMeasureSpec);
        int height = resolveSize(Math.max(usedHeight + bodyHeight + getPaddingTop() + getPaddingBottom(),
                getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int footerHeight = 0;
        if (footerView != null && footerView.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) footerView.getLayoutParams();
            footerHeight = footerView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        if (headerView != null && headerView.getVisibility() != GONE) {
            top += layoutChild(headerView, left, top);
        }
        int bodyBottom = top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child == footerView || child.getVisibility() == GONE) {
                continue;
            }
            bodyBottom = Math.max(bodyBottom, top + layoutChild(child, left, top));
        }
        if (footerHeight > 0) {
            // The footer goes below the body, kept inside the layout's bottom edge.
            int footerTop = Math.min(bodyBottom, (b - t) - getPaddingBottom() - footerHeight);
            layoutChild(footerView, left, Math.max(footerTop, getPaddingTop()));
        }
    }

    /** Lays the child out with its top-left margin corner at (left, top) and returns its height with margins. */
    private int layoutChild(View child, int left, int top) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int childLeft = left + lp.leftMargin;
        int childTop = top + lp.topMargin;
        child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}

// Stand-in for SwipeToLoadLayout's OnLoadMoreListener (com.aspsine:SwipeToLoadLayout), which no registry serves.
package com.aspsine.swipetoloadlayout;

/**
 * Called once the layout enters the loading-more state, by {@link SwipeToLoadLayout#setLoadingMore(boolean)}
 * with true or by a pull up at the bottom of the target.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}

// Stand-in for SwipeToLoadLayout's OnRefreshListener (com.aspsine:SwipeToLoadLayout), which no registry serves.
package com.aspsine.swipetoloadlayout;

/**
 * Called once the layout enters the refreshing state, by {@link SwipeToLoadLayout#setRefreshing(boolean)}
 * with true or by a pull down at the top of the target.
 */
public interface OnRefreshListener {
    void onRefresh();
}

package com.car.nwbd.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item click of a BaseRecyclerAdapter.
 */
public interface OnItemClickListener {
    void onItemClick(RecyclerView.Adapter<?> adapter, View view, int position);
}

/*
 * Row holder that looks up each child view by id on the first request and serves later requests
 * from its own SparseArray. Rebinding a recycled row therefore skips repeated findViewById walks.
 * The typed getters only narrow the return type.
 */
package com.car.nwbd.BaseAdapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holder that finds the row's views by id once and keeps them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A null result is also stored, but views.get returns null for it, so an id missing
            // from the row is searched again on every call.
            views.put(id, view);
        }
        // The unchecked cast is checked in the typed getter, so asking for the wrong view type for
        // an id throws ClassCastException there.
        return (T) view;
    }

    public TextView getTextView(int id) {
        return getView(id);
    }

    public ImageView getImageView(int id) {
        return getView(id);
    }

    public LinearLayout getLinearLayout(int id) {
        return getView(id);
    }

    public RelativeLayout getRelativeLayout(int id) {
        return getView(id);
    }
}

/*
 * Base for RecyclerView adapters whose rows use the caching ViewHolder. A subclass supplies the
 * layout for each view type and binds the rows. This class inflates each row, counts the items and
 * forwards row taps to an AdapterView.OnItemClickListener. The listener can be set or replaced at
 * any time, because each tap reads the field when it happens.
 */
package com.car.nwbd.BaseAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.List;

/**
 * RecyclerView adapter that inflates the layout named by onCreateViewLayoutID into a ViewHolder.
 * Item clicks are wired when the holder is created, since subclasses bind without calling super.
 */
public abstract class AutoRVAdapter extends RecyclerView.Adapter<ViewHolder> {
    protected Context context;
    /**
     * The list is shared with subclasses for binding. A null list makes getItemCount report 0
     * rows.
     */
    protected List<?> list;
    private AdapterView.OnItemClickListener onItemClickListener;

    public AutoRVAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    public abstract int onCreateViewLayoutID(int viewType);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the layout's LayoutParams and leaves
        // attaching the row to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(onCreateViewLayoutID(viewType), parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured here, because a holder is
                // recycled for other rows. NO_POSITION means the row is being removed or the data
                // changed before the next layout, so the tap is dropped.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // The AdapterView parent argument is null because the row lives in a
                    // RecyclerView, so listeners must not use it.
                    onItemClickListener.onItemClick(null, v, position, getItemId(position));
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

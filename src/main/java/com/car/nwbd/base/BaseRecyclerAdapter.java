/*
 * Adapter base that seals RecyclerView's create and bind hooks and routes them to
 * onMyCreateViewHolder and onMyBindViewHolder. Because of this, every bind also installs a row
 * click listener, and subclasses cannot skip it. Subclasses must also expose getItem for position
 * lookups.
 */
package com.car.nwbd.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.car.nwbd.widget.OnItemClickListener;

/**
 * RecyclerView adapter whose item views report clicks to an OnItemClickListener.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onMyCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(final VH holder, int position) {
        onMyBindViewHolder(holder, position);
        // A new listener replaces the old one on each bind. It reads the adapter position when
        // tapped, so a recycled holder reports the row it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                // A tap is dropped when no listener is set or the position is NO_POSITION, meaning
                // the row is pending removal or relayout.
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseRecyclerAdapter.this, v, adapterPosition);
                }
            }
        });
    }

    public abstract VH onMyCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onMyBindViewHolder(VH holder, int position);

    public abstract Object getItem(int position);
}

// A small stand-in for the unserved com.daimajia.swipe library, written for this app.
// A RecyclerView adapter whose rows contain a SwipeLayout managed by mItemManger.
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Call mItemManger.bindView(holder.itemView, position) from onBindViewHolder. */
    protected final SwipeItemManager mItemManger = new SwipeItemManager(this);

    /** The id of the SwipeLayout inside the row view for position. */
    public abstract int getSwipeLayoutResourceId(int position);
}

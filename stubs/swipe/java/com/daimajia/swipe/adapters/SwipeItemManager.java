// A small stand-in for the unserved com.daimajia.swipe library, written for this app.
// Remembers which adapter position is open, keeps only one row open at a time, and
// restores that state when a row is bound.
package com.daimajia.swipe.adapters;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class SwipeItemManager {
    private static final int NONE = -1;

    private final RecyclerSwipeAdapter<?> adapter;
    private final Map<SwipeLayout, RowListener> rows = new WeakHashMap<>();
    private int openPosition = NONE;

    public SwipeItemManager(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    /** Finds the row's SwipeLayout, ties it to position, and opens or closes it to match. */
    public void bindView(View itemView, int position) {
        View found = itemView.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (!(found instanceof SwipeLayout)) return;
        SwipeLayout layout = (SwipeLayout) found;
        RowListener row = rows.get(layout);
        if (row == null) {
            row = new RowListener();
            rows.put(layout, row);
            layout.addSwipeListener(row);
        }
        row.position = position;
        if (position == openPosition) layout.open();
        else layout.close();
    }

    private class RowListener implements SwipeLayout.SwipeListener {
        int position = NONE;

        @Override
        public void onOpen(SwipeLayout layout) {
            openPosition = position;
            for (SwipeLayout other : new ArrayList<>(rows.keySet())) {
                if (other != null && other != layout && other.isOpen()) other.close();
            }
        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (openPosition == position) openPosition = NONE;
        }

        @Override public void onStartOpen(SwipeLayout layout) { }
        @Override public void onStartClose(SwipeLayout layout) { }
        @Override public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) { }
        @Override public void onHandRelease(SwipeLayout layout, float xvel, float yvel) { }
    }
}

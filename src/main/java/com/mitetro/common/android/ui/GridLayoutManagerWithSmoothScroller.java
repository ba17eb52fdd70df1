/*
 * Replaces the default smooth scroll with its own scroller. smoothScrollToPosition creates a
 * TopSnappedSmoothScroller aimed at the position and starts it. That scroller asks the enclosing
 * grid which way to move and snaps the item to the list's start.
 */
package com.mitetro.common.android.ui;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid whose smoothScrollToPosition scrolls the item to the top of the list (the plain
 * GridLayoutManager stops as soon as the item is on screen).
 */
public class GridLayoutManagerWithSmoothScroller extends GridLayoutManager {

    public GridLayoutManagerWithSmoothScroller(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // LinearSmoothScroller reads this context's display metrics to work out its scroll speed.
        RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class TopSnappedSmoothScroller extends LinearSmoothScroller {

        TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegating to the grid keeps the scroll direction in line with its own layout and
            // orientation.
            return GridLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Only the vertical snap is overridden, so a horizontally scrolling grid keeps the
            // default horizontal snap.
            return SNAP_TO_START;
        }
    }
}

/*
 * Sets each grid cell's offsets from its column alone, so the two insets that meet between
 * neighbouring cells add up to the spacing. Rows are separated by top insets, and edge mode also
 * pads the outer border.
 */
package com.mitetro.common.android.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts even gaps (in pixels) between the cells of a grid with the given number of columns, and
 * around its edges when includeEdge is set.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mySpanCount;
    private final int mySpacing;
    private final boolean myIncludeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        mySpanCount = spanCount;
        mySpacing = spacing;
        myIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % mySpanCount;

        if (myIncludeEdge) {
            // For 3 columns and spacing 30, columns 0, 1 and 2 get left insets of 30, 20 and 10
            // and right insets of 10, 20 and 30. Each inner gap is then 10 + 20 = 30, and both
            // outer edges are 30.
            outRect.left = mySpacing - column * mySpacing / mySpanCount;
            outRect.right = (column + 1) * mySpacing / mySpanCount;
            if (position < mySpanCount) {
                outRect.top = mySpacing;
            }
            outRect.bottom = mySpacing;
        } else {
            outRect.left = column * mySpacing / mySpanCount;
            outRect.right = mySpacing - (column + 1) * mySpacing / mySpanCount;
            if (position >= mySpanCount) {
                outRect.top = mySpacing;
            }
        }
    }
}

package com.mitetro.common.android.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Decoration adds vertical space below every item and above the first item
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration{

  private final int myVerticalSpaceHeight;
  private final boolean myReverseLayout;

  /**
   * @param verticalSpaceHeight space height in pixels
   */
  public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
    this(verticalSpaceHeight, false);
  }

  /**
   * @param verticalSpaceHeight space height in pixels
   * @param reverseLayout true if layout is reversed
   */
  public VerticalSpaceItemDecoration(int verticalSpaceHeight, boolean reverseLayout) {
    this.myVerticalSpaceHeight = verticalSpaceHeight;
    this.myReverseLayout = reverseLayout;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view,
      RecyclerView parent, RecyclerView.State state) {
    // A view with no adapter position reports -1, so in a normal layout it gets only bottom space.
    int position = parent.getChildAdapterPosition(view);
    // In a normal layout, position 0 is at the top. In a reversed layout, the last position is at
    // the top. Example: with 8px space and 3 items, there are 8px above the top item and 8px below
    // each item.
    if ((!myReverseLayout && position == 0) || (myReverseLayout && position == (state.getItemCount() - 1))) {
      outRect.top = myVerticalSpaceHeight;
    }

    outRect.bottom = myVerticalSpaceHeight;
  }
}

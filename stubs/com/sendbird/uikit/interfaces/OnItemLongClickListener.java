/*
 * Stand-in for the Sendbird UIKit v2 (not served): a long click on an item of a list.
 */
package com.sendbird.uikit.interfaces;

import android.view.View;

public interface OnItemLongClickListener<T> {
    void onItemLongClick(View view, int position, T data);
}

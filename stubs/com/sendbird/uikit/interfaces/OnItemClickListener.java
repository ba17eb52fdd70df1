/*
 * Stand-in for the Sendbird UIKit v2 (not served): a click on an item of a list.
 */
package com.sendbird.uikit.interfaces;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T data);
}

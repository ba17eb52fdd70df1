/*
 * Stand-in for the Sendbird UIKit v2 (not served): a row of one of the kit's lists.
 */
package com.sendbird.uikit.activities.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }

    public abstract void bind(T item);
}

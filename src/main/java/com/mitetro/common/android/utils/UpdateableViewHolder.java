package com.mitetro.common.android.utils;

import android.view.View;

import com.mitetro.common.android.widgets.RecyclerViewAdapter;

/**
 * A view holder that shows one item of type T; the adapter hands it the item in update.
 */
public abstract class UpdateableViewHolder<T> extends RecyclerViewAdapter.ViewHolder {

    public UpdateableViewHolder(View holderView) {
        super(holderView);
    }

    public abstract void update(T item);
}

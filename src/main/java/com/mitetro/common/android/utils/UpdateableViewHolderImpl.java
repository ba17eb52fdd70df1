package com.mitetro.common.android.utils;

import android.view.View;

/**
 * An UpdateableViewHolder that keeps the item it was last updated with. Subclasses call
 * super.update(item) and then read it back with getItem().
 */
public class UpdateableViewHolderImpl<T> extends UpdateableViewHolder<T> {

    private T myItem;

    public UpdateableViewHolderImpl(View holderView) {
        super(holderView);
    }

    @Override
    public void update(T item) {
        myItem = item;
    }

    public T getItem() {
        return myItem;
    }
}

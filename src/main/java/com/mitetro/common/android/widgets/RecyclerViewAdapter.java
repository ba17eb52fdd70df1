/*
 * Base adapter that wires tap and long-press handling onto each bound holder's root view and
 * forwards the events to whichever listeners are registered. onBindViewHolder installs the click
 * listener only once per view, but replaces the long-click listener on every bind. Both listeners
 * read the adapter's listener fields when the event fires, so the setters can be called before or
 * after items are bound. Subclasses still have to create holders and report the item count.
 */
package com.mitetro.common.android.widgets;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dynatrace.android.callback.Callback;

/**
 * Adapter for the specific view holder
 * Listeners to handle click events
 */
public abstract class RecyclerViewAdapter<T extends RecyclerViewAdapter.ViewHolder> extends RecyclerView.Adapter<T> {

    public interface OnItemClickListener<T> {

        void onItemClick(RecyclerViewAdapter adapter, T holder);
    }

    public interface OnLongItemClickListener<T> {

        void onLongClick(RecyclerViewAdapter adapter, T holder);
    }

    public interface OnItemPositionClickListener<T> {

        void onItemClick(RecyclerViewAdapter adapter, T holder, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Root view given to the constructor; the adapter attaches its click and long-click
         * listeners to it.
         */
        View holderView;

        public ViewHolder(View holderView) {
            super(holderView);
            this.holderView = holderView;
        }

        public Context getContext() {
            return holderView.getContext();
        }

        @Override
        public String toString() {
            return " " + this.getClass().getName() + ": " + super.toString();
        }
    }

    private OnItemClickListener myOnItemClickListener;
    private OnLongItemClickListener myOnLongClickListener;
    private OnItemPositionClickListener myOnItemPositionClickListener;


    @Override
    public void onBindViewHolder(final T holder, final int position) {
        // Skipped when the view already has a click listener, so a recycled view keeps the first
        // listener it got. That listener captured this same holder, and the position callback
        // reads getAdapterPosition at click time rather than the bound position, so it stays
        // correct after rebinding.
        if (!holder.holderView.hasOnClickListeners()) {
            holder.holderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Callback.onClick_ENTER(view);
                    try {
                        // When both listeners are set, one tap calls both, the item listener
                        // first.
                        if (myOnItemClickListener != null) {
                            myOnItemClickListener.onItemClick(RecyclerViewAdapter.this, holder);
                        }
                        if (myOnItemPositionClickListener != null) {
                            myOnItemPositionClickListener.onItemClick(RecyclerViewAdapter.this, holder, holder.getAdapterPosition());
                        }
                    } finally {
                        Callback.onClick_EXIT();
                    }
                }
            });
        }
        // Returns true only when a listener is set, so with none the long press is not consumed
        // and can fall through to other handling.
        holder.holderView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (myOnLongClickListener != null) {
                    myOnLongClickListener.onLongClick(RecyclerViewAdapter.this, holder);
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.myOnItemClickListener = listener;
    }

    public void setOnLongClickListener(OnLongItemClickListener listener) {
        this.myOnLongClickListener = listener;
    }

    public void setOnItemPositionClickListener(OnItemPositionClickListener onItemPositionClickListener) {
        myOnItemPositionClickListener = onItemPositionClickListener;
    }
}

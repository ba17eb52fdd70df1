/*
 * RecyclerView adapter for the fixed billing menu, where each ListItem carries only a title string
 * resource. One shared outstanding-invoice count appears as a badge on the first row only. The
 * list passed in is kept by reference, so the owner's list is what gets displayed. Changing the
 * count rebinds every row, and each holder remembers its item so click handlers can read it back
 * through getTask.
 */
package com.mitetro.tradie.android.ui.billing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitetro.common.android.widgets.RecyclerViewAdapter;
import com.mitetro.tradie.android.R;

import java.util.List;

public class BillingStaticListAdapter extends RecyclerViewAdapter<BillingStaticListAdapter.BillingListItemHolder> {

    private List<ListItem> myTasks;
    /**
     * Starts at 0, which keeps the badge hidden until a positive count is set.
     */
    private int myOutstandingCount;

    public BillingStaticListAdapter(List<ListItem> tasks) {
        myTasks = tasks;
    }

    public static class ListItem {
        public final @StringRes
        int titleRes;

        public ListItem(int titleRes) {
            this.titleRes = titleRes;
        }
    }

    @Override
    public BillingListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.lsv_item_billing, parent, false);
        return new BillingListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(BillingListItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.update(myTasks.get(position), position, myOutstandingCount);
    }

    /**
     * Updates the outstanding count
     * @param outstandingCount
     */
    public void updateOutstandingCount(int outstandingCount) {
        myOutstandingCount = outstandingCount;
        // Rebinds all rows so that the first row picks up the new count.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return myTasks.size();
    }

    public List<ListItem> getTasks() {
        return myTasks;
    }

    public static class BillingListItemHolder extends ViewHolder {

        @BindView(R.id.task_name)
        TextView myTvTaskName;

        @BindView(R.id.outstanding_count)
        TextView myOutstandingCountTv;

        private ListItem myTask;

        public BillingListItemHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * position is the adapter position from onBindViewHolder, and the badge rule depends on
         * it.
         */
        public void update(ListItem item, int position, int outstandingCount) {
            myTask = item;
            myTvTaskName.setText(item.titleRes);

            // Only display for the first item and if outstanding count is greater than 0
            if (position == 0 && outstandingCount > 0) {
                // For example, a count of 3 shows "3" only on row 0, while a count of 0 hides the
                // badge on every row. GONE is set explicitly, so a recycled view never keeps an
                // old badge.
                myOutstandingCountTv.setVisibility(View.VISIBLE);
                myOutstandingCountTv.setText(getContext().getString(R.string.invoice_outstanding_count, outstandingCount));
            } else {
                myOutstandingCountTv.setVisibility(View.GONE);
            }
        }

        /**
         * Null until update has run for this holder.
         */
        public ListItem getTask() {
            return myTask;
        }
    }
}

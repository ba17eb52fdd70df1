/*
 * Lists schedule types in a RecyclerView with single selection. Each row is inflated from
 * schedule_item_type and bound with whether its item equals selectedSchedule. onItemClick records
 * the new choice and asks for a full rebind, so the old and new rows both update their check
 * state.
 */
package com.mitetro.common.android.ui.messagecentre.Scheduling

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mitetro.common.android.R
import com.mitetro.common.android.widgets.RecyclerViewAdapter
import java.util.ArrayList

class ScheduleAdapter(var items: ArrayList<ScheduleType>):
    RecyclerViewAdapter<ScheduleItemViewHolder>()
{

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleItemViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.schedule_item_type, parent, false)
        return ScheduleItemViewHolder(itemView)
    }

    var selectedSchedule: ScheduleType? = null

    override fun onBindViewHolder(holder: ScheduleItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items[position]
        holder.configure(item, item == selectedSchedule)
    }

    /**
     * Clicking the item that is already selected skips the refresh, since no row's state would
     * change.
     */
    fun onItemClick(item: ScheduleType) {
        if (this.selectedSchedule != item)
            notifyDataSetChanged()
        this.selectedSchedule = item
    }

}

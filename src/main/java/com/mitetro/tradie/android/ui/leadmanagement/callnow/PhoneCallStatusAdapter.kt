/*
 * Binds a fixed list of scheduling options to rows inflated from the phone-call-status layout, and
 * TextItemViewHolder configures each row from the item at its position. The row count is the list
 * size.
 */
package com.mitetro.tradie.android.ui.leadmanagement.callnow

import android.view.LayoutInflater
import android.view.ViewGroup
import com.mitetro.common.android.widgets.RecyclerViewAdapter
import com.mitetro.tradie.android.R

class PhoneCallStatusAdapter(val items: ArrayList<SchedulePhoneCallData>) : RecyclerViewAdapter<TextItemViewHolder>() {

    var selectedtimeFrame: ScheduleOption? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.lsv_item_phone_call_status, parent, false)
        return TextItemViewHolder(view)
    }

    override fun onBindViewHolder(itemView: TextItemViewHolder, position: Int) {
        super.onBindViewHolder(itemView, position)
        val item = items[position]
        itemView.configure(item)
    }

    /**
     * Redraws every row only when a different option is chosen, then stores that option, so
     * choosing the same option again causes no refresh.
     */
    fun onItemClick(item: ScheduleOption) {
        if (selectedtimeFrame != item)
            notifyDataSetChanged()
        selectedtimeFrame = item
    }
}

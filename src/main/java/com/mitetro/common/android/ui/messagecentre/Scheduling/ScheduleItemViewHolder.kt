/*
 * Holds one schedule row. configure writes the type's display name, looked up through
 * ScheduleType.typeName with the row's context, sets the checkbox to the selected flag, and
 * remembers the bound type in scheduleType.
 */
package com.mitetro.common.android.ui.messagecentre.Scheduling

import android.view.View
import android.widget.CheckBox
import com.mitetro.common.android.R
import com.mitetro.common.android.widgets.FontableTextView
import com.mitetro.common.android.widgets.RecyclerViewAdapter

open class ScheduleItemViewHolder(itemView: View): RecyclerViewAdapter.ViewHolder(itemView)   {

    private val lblScheduleType: FontableTextView = itemView.findViewById(R.id.schedule_lblScheduleType)
    private val checkbox: CheckBox = itemView.findViewById(R.id.schedule_type_checkbox)
    /**
     * Null until configure runs; after that it holds the type last bound to this row.
     */
    var scheduleType: ScheduleType? = null

    fun configure(scheduleItem: ScheduleType, selected: Boolean){
        lblScheduleType.text = ScheduleType.typeName(scheduleItem, context)
        checkbox.isChecked = selected
        scheduleType = scheduleItem
    }

}

/*
 * Row holder for one call time option in a list.
 */
package com.mitetro.tradie.android.ui.leadmanagement.callnow

import android.view.View
import com.mitetro.common.android.widgets.FontableTextView
import com.mitetro.common.android.widgets.RecyclerViewAdapter
import com.mitetro.tradie.android.R

open class TextItemViewHolder(view: View) : RecyclerViewAdapter.ViewHolder(view) {
    private val lblCallTimeFrame: FontableTextView = view.findViewById(R.id.lbl_phone_call_type_name)
    var scheduleCallOption: SchedulePhoneCallData? = null
    /**
     * Shows the option name and keeps the option so a click on the row can read which one was
     * chosen; scheduleCallOption stays null until this runs.
     */
    fun configure(phoneCallTimeFrame: SchedulePhoneCallData) {
        lblCallTimeFrame.text = phoneCallTimeFrame.name
        scheduleCallOption = phoneCallTimeFrame
    }
}

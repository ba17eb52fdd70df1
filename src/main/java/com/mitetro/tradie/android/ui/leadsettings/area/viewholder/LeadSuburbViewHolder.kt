/*
 * Shows one suburb as a list row labelled with its postcode and name, and keeps the bound item so
 * code holding the holder can read it back through item.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mitetro.common.android.utils.UpdateableViewHolder
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadHome
import com.mitetro.tradie.android.ui.leadsettings.area.presenter.IUpdateLeadHomeSuburbPresenter

class LeadSuburbViewHolder(
        val view: View,
        val presenter: IUpdateLeadHomeSuburbPresenter
) : UpdateableViewHolder<LeadHome>(
        view
) {
    private var myTitle: TextView = view.findViewById(R.id.leadLocationSuburb_title)
    private var myItem: LeadHome? = null
    /**
     * Read-only view of the last bound suburb; it is null before the first update.
     */
    val item: LeadHome?
        get() = myItem

    override fun update(item: LeadHome) {
        myItem = item

        // For postcode 3000 and suburb Melbourne the label reads "3000 - Melbourne".
        val str = String.format("%d - %s", item.postcode, item.suburb)
        myTitle.text = str
    }

    companion object {
        fun newInstance(parent: ViewGroup, presenter: IUpdateLeadHomeSuburbPresenter): LeadSuburbViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.lsv_item_lead_location_suburb, parent, false) as ViewGroup
            return LeadSuburbViewHolder(view, presenter)
        }
    }
}

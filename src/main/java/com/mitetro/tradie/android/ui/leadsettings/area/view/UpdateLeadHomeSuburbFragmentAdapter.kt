/*
 * Lists the suburbs of one SuburbSection as LeadSuburbViewHolder rows. Setting locations copies
 * the section's suburbs into the adapter's own list and redraws every row. Each new holder is
 * given the presenter.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.view

import android.view.ViewGroup
import com.mitetro.common.android.widgets.RecyclerViewAdapter
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadHome
import com.mitetro.tradie.android.ui.leadsettings.area.model.SuburbSection
import com.mitetro.tradie.android.ui.leadsettings.area.presenter.UpdateLeadHomeSuburbPresenter
import com.mitetro.tradie.android.ui.leadsettings.area.viewholder.LeadSuburbViewHolder

class UpdateLeadHomeSuburbFragmentAdapter(presenter: UpdateLeadHomeSuburbPresenter):
    RecyclerViewAdapter<LeadSuburbViewHolder>() {

    /**
     * Backing list for the rows, refilled from the section's suburbs every time locations is set.
     */
    private val myItems: MutableList<LeadHome> = ArrayList()

    /**
     * Starts as an empty section, so getItemCount is 0 until the first section is set.
     */
    var locations: SuburbSection = SuburbSection("", emptyList())
        set(value) {
            field = value
            // The list is cleared and then refilled, so the adapter holds its own list rather than
            // the section's.
            myItems.clear()
            myItems.addAll(value.suburbs)
            // Every row is redrawn; no per-item change is computed.
            notifyDataSetChanged()
        }

    var presenter = presenter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeadSuburbViewHolder {
        return LeadSuburbViewHolder.newInstance(parent, this.presenter)
    }

    override fun onBindViewHolder(viewHolder: LeadSuburbViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)

        // The base class binding runs first, then the row shows the suburb at this position.
        viewHolder.update(myItems[position])
    }

    override fun getItemCount(): Int {
        return myItems.size
    }
}

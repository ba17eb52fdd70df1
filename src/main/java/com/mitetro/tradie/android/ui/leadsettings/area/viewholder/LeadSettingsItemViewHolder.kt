/*
 * Shows one lead settings entry as a list row: update stores the item and fills its title and
 * description, and a click listener registered at construction passes the stored item's id to the
 * presenter.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mitetro.common.android.utils.UpdateableViewHolder
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadSettingsItem
import com.mitetro.tradie.android.ui.leadsettings.area.presenter.ILeadSettingsPresenter

class LeadSettingsItemViewHolder(
        val view: View,
        val presenter: ILeadSettingsPresenter
) : UpdateableViewHolder<LeadSettingsItem>(view) {

    private val myTitle: TextView = view.findViewById(R.id.lead_settings_item_title)
    private val myDesc: TextView = view.findViewById(R.id.lead_settings_item_desc)
    /**
     * Null until update first runs, so a click before then is ignored.
     */
    private var myItem: LeadSettingsItem? = null

    init {
        this.registerListeners()
    }

    override fun update(item: LeadSettingsItem) {
        myItem = item

        myTitle.text = item.title
        myDesc.text = item.desc
    }

    private fun registerListeners() {
        // The item is read at click time, so a recycled row reports the id of the item it was last
        // bound to.
        view.setOnClickListener { myItem?.let { presenter.onSettingsItemClicked(it.id) } }
    }

    companion object {
        fun newInstance(parent: ViewGroup, presenter: ILeadSettingsPresenter): LeadSettingsItemViewHolder {
            // False leaves attaching the row to the caller; the parent only lends layout
            // parameters.
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.lsv_item_lead_settings_item, parent, false) as ViewGroup

            return LeadSettingsItemViewHolder(view, presenter)
        }
    }
}

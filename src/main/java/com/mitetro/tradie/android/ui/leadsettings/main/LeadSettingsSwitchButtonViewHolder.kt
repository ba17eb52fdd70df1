/*
 * Binds a LeadSettingsSwitchButtonItem to a switch row and reports toggles. A single listener is
 * attached at construction; it forwards each checked change first to the presenter and then to the
 * replaceable onSwitchChanged callback. update detaches that listener while it applies the bound
 * state, so only changes made through the switch itself are reported.
 */
package com.mitetro.tradie.android.ui.leadsettings.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView

import com.mitetro.common.android.utils.UpdateableViewHolder
import com.mitetro.tradie.android.R

class LeadSettingsSwitchButtonViewHolder(val presenter: ISwitchButtonPresenter, view: View) : UpdateableViewHolder<LeadSettingsSwitchButtonItem>(view) {

    companion object {
        fun newInstance(parent: ViewGroup, presenter: ISwitchButtonPresenter): LeadSettingsSwitchButtonViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.lsv_item_lead_settings_switch_button, parent, false)
            return LeadSettingsSwitchButtonViewHolder(presenter, view as ViewGroup)
        }
    }

    private val mySwitchButton: CompoundButton = view.findViewById(R.id.leadSettingsSwitchButton_swt)
    private val myTitleTextView: TextView = view.findViewById(R.id.leadSettingsSwitchButton_lblTitle)
    // Created on first access and reused, so it can be detached and re-attached in update()
    private val mySwitchButtonListener: CompoundButton.OnCheckedChangeListener by lazy {
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            presenter.onSwitchStateChanged(isChecked)
            onSwitchChanged(this, isChecked)
        }
    }
    /**
     * Defaults to a no-op so the listener can always call it, even before an owner assigns a
     * callback. It receives this holder so the owner can tell which row changed.
     */
    var onSwitchChanged: (holder: LeadSettingsSwitchButtonViewHolder, isChecked: Boolean) -> Unit = { _, _ -> }

    init {
        mySwitchButton.setOnCheckedChangeListener(mySwitchButtonListener)
    }

    override fun update(item: LeadSettingsSwitchButtonItem) {
        // set the data
        mySwitchButton.setOnCheckedChangeListener(null)
        mySwitchButton.isChecked = item.isOn
        mySwitchButton.setOnCheckedChangeListener(mySwitchButtonListener)
        myTitleTextView.text = item.title
    }
}

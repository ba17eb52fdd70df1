/*
 * Binds one LeadLocationSettingsData row: a radius slider with min and max labels, a radius text
 * and the home suburb. The slider moves in fixed steps, where progress p stands for radius
 * MIN_DISTANCE + p × INTERVAL. update must run before any listener fires, because every listener
 * reads mySettings. Dragging the slider writes the radius back into the bound data and reports it
 * to the presenter. Tapping the radius or the home suburb hands off to the presenter.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.mitetro.common.android.utils.UpdateableViewHolder
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.services.networking.leadsettings.area.LeadLocationSettingsData
import com.mitetro.tradie.android.ui.leadsettings.area.presenter.ILeadLocationSettingsPresenter
import com.mitetro.tradie.android.ui.leadsettings.area.presenter.UpdateRadiusSource

class LeadLocationSettingsViewHolder(view: View, val presenter: ILeadLocationSettingsPresenter)
    : UpdateableViewHolder<LeadLocationSettingsData>(view) {

    companion object {

        /**
         * Slider step size and smallest radius, both in the same units as radius and maxDistance.
         */
        private const val INTERVAL = 5
        private const val MIN_DISTANCE = 5

        fun newInstance(parent: ViewGroup, presenter: ILeadLocationSettingsPresenter): LeadLocationSettingsViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.lsv_item_lead_location_settings, parent, false) as ViewGroup
            return LeadLocationSettingsViewHolder(view, presenter)
        }
    }

    /**
     * Set by update. A listener firing before update would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mySettings: LeadLocationSettingsData

    private val myRadiusInput: TextView = view.findViewById(R.id.inputDrivingDistance)
    private val myRadiusSlider: SeekBar = view.findViewById(R.id.seekBarDrivingDistance)
    private val myMinRadiusLabel: TextView = view.findViewById(R.id.lblMinDistance)
    private val myMaxRadiusLabel: TextView = view.findViewById(R.id.lblMaxDistance)
    private val myUpdateHomeView: TextView = view.findViewById(R.id.inputHome)

    init {
        setupListeners()
    }

    override fun update(item: LeadLocationSettingsData) {
        mySettings = item

        // For example, maxDistance 100 gives (100 − 5) / 5 = 19 stops. Integer division floors, so
        // 102 also gives 19, and the top stop means 100.
        myRadiusSlider.max = (item.maxDistance - MIN_DISTANCE) / INTERVAL
        // For example, radius 50 gives progress 9. A radius of 52 also gives 9, so the slider
        // shows the stop for 50.
        myRadiusSlider.progress = (mySettings.radius - MIN_DISTANCE) / INTERVAL
        // Both ends use the same format string; the minimum is the fixed MIN_DISTANCE.
        myMinRadiusLabel.text = String.format(context.getString(R.string.lead_distance_min_max_label), MIN_DISTANCE)
        myMaxRadiusLabel.text = String.format(context.getString(R.string.lead_distance_min_max_label), mySettings.maxDistance)
        myRadiusInput.text = mySettings.radius.toString()
        myUpdateHomeView.text = String.format("%d - %s", mySettings.postcode, mySettings.suburb)
    }

    private fun setupListeners() {

        myRadiusSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(bar: SeekBar?) {

            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                // Changes made in code, including the progress set in update, are not sent back to
                // the presenter.
                if (!fromUser) {
                    return
                }

                // This reverses the mapping in update: progress 9 gives 9 × 5 + 5 = 50.
                val radius = (progress * INTERVAL) + MIN_DISTANCE
                // The bound data is changed in place, so the picker opened by the radius tap
                // receives the current value.
                mySettings.radius = radius
                presenter.updateRadius(radius, UpdateRadiusSource.SLIDER)
                myRadiusInput.text = radius.toString()
            }
        })

        // Tapping the radius text opens the presenter's picker with the current settings.
        myRadiusInput.setOnClickListener {
            presenter.onShowPicker(mySettings)
        }

        myUpdateHomeView.setOnClickListener {
            presenter.onUpdateHomeSuburb()
        }
    }
}

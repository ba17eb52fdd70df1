/*
 * Declares the operations a lead area settings screen calls on its presenter: reloading, selecting
 * and expanding postcodes and regions, changing the radius, editing the home suburb, saving,
 * cancelling, showing the picker and handling dialog button clicks by dialog tag.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.presenter

import android.os.Parcelable
import com.mitetro.tradie.android.services.networking.leadsettings.area.LeadLocationSettingsData
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadPostcode
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadRegion

interface ILeadLocationSettingsPresenter {

    fun reload()

    fun selectPostcode(postcode: LeadPostcode)

    fun deselectPostcode(postcode: LeadPostcode)

    fun selectRegion(region: LeadRegion)

    fun deselectRegion(region: LeadRegion)

    fun expandRegion(region: LeadRegion)

    fun collapseRegion(region: LeadRegion)

    fun expandPostcode(postcode: LeadPostcode)

    fun collapsePostcode(postcode: LeadPostcode)

    /**
     * The source tells where the change came from, such as the slider or the picker.
     */
    fun updateRadius(radius: Int, source: UpdateRadiusSource)

    fun onUpdateHomeSuburb()

    fun saveUpdate()

    fun cancelUpdate()

    fun onShowPicker(settings: LeadLocationSettingsData)

    fun onPositiveDialogClick(tag: String, data: Parcelable?)

    fun onNegativeDialogClick(tag: String, data: Parcelable?)
}

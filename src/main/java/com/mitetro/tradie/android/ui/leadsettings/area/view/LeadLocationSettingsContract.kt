/*
 * Declares what the lead location settings view offers its presenter: its lifecycle, save/cancel
 * controls and completion callbacks, a loader, dialogs, and rendering of settings, reachable
 * regions, the picker and the home suburb editor.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.view

import android.os.Parcelable
import androidx.lifecycle.Lifecycle
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.services.networking.leadsettings.area.LeadLocationSettingsData
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadHome
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadRegion

interface LeadLocationSettingsContract : PresenterContract {
    override fun getLifecycle(): Lifecycle

    fun showSaveCancelButtons()
    fun hideSaveCancelButtons()
    fun saveCompleted()
    fun cancelCompleted()

    fun showLoader()
    fun hideLoader()

    /**
     * The three showDialog overloads differ only in whether title and message are given as text or
     * as resource ids; data is optional and defaults to null.
     */
    fun showDialog(title: String, message: String, positiveButton: Int, negativeButton: Int, tag: String, data: Parcelable? = null)
    fun showDialog(title: Int, message: String, positiveButton: Int, negativeButton: Int, tag: String, data: Parcelable? = null)
    fun showDialog(title: Int, message: Int, positiveButton: Int, negativeButton: Int, tag: String, data: Parcelable? = null)

    fun showSettings(settings: LeadLocationSettingsData)
    fun showReachableRegions(regions: List<LeadRegion>)
    fun showPicker(settings: LeadLocationSettingsData)
    fun showUpdateHomeSuburb(home: LeadHome)

    fun saveUpdate()
    fun cancelUpdate()
    fun openMessageCentre()
}

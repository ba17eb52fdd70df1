/*
 * Declares what the lead location screen can observe and request: loading, error and settings
 * streams, changes to the base suburb, the radius and the selected postcodes, then a save or
 * cancel of the pending edit.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.viewmodel

import androidx.lifecycle.LiveData
import com.mitetro.common.android.services.networking.ApiStateObserver
import com.mitetro.common.android.utils.LifecycleSubject
import com.mitetro.tradie.android.services.networking.leadsettings.area.LeadLocationSettingsData
import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsData
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationLicenseHandling
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadRegion

interface ILeadLocationViewModel {

    val loadingStateVisibilityObservable: LiveData<Boolean>

    val errorMessageObservable: LiveData<String>

    val leadSettingsObservable: LiveData<LeadLocationSettingsData>

    fun load()

    fun updateBaseLocation(postcode: Int, suburb: String)

    fun updateReachableRadius(radius: Int)

    val reachablePostcodesObservable: LiveData<List<LeadRegion>>

    val hasPendingUpdateObservable: LiveData<Boolean>

    /**
     * Callers that omit handling get CHECK_NEW_REQUIREMENTS.
     */
    fun saveUpdate(handling: LeadLocationLicenseHandling = LeadLocationLicenseHandling.CHECK_NEW_REQUIREMENTS)

    fun cancelUpdate()

    /**
     * Vararg lets one call pass several postcodes at once.
     */
    fun deselectPostcode(vararg postcode: Int)

    fun selectPostcode(vararg postcode: Int)

    /**
     * Typed by the saved data and by LeadLocationLicenseHandling, the type saveUpdate accepts.
     */
    val saveLeadSettingsObservable: LifecycleSubject<ApiStateObserver<SaveLeadLocationSettingsData, LeadLocationLicenseHandling>>
}

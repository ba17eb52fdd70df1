/*
 * Declares the lead settings screen contract: loading, error and data streams, plus load, which
 * reloads unless told otherwise, and reload.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.viewmodel

import androidx.lifecycle.LiveData
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadSettingsData

interface ILeadSettingsViewModel {

    val loadingStateVisibilityObservable: LiveData<Boolean>

    val errorMessageObservable: LiveData<String>

    val leadSettingsDataObservable: LiveData<LeadSettingsData>

    fun load(reload: Boolean = true)

    fun reload()
}

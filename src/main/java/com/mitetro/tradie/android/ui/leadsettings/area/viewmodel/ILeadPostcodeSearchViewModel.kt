/*
 * Declares the suburb search contract: callers observe errors, recent locations and search results
 * as LiveData, then trigger a search, a recent-list load or an addition.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.viewmodel

import androidx.lifecycle.LiveData
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadHome

interface ILeadPostcodeSearchViewModel {
    fun errorMessageLiveData(): LiveData<String>
    fun recentLocationLiveData(): LiveData<List<LeadHome>>
    fun searchResultLiveData(): LiveData<List<LeadHome>>

    fun searchSuburb(suburb: String)
    fun loadRecentLocations()
    fun addRecentLocation(location: LeadHome)
}

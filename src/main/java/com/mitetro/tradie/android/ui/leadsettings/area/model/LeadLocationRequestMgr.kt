/*
 * Issues the three lead-location network requests: fetch the current settings, fetch reachable
 * postcodes, and save settings. Each is returned as a Single of ModelBase. Every method takes an
 * ApiService from its Provider at call time, so no service state is held between requests. Where a
 * request needs input, it is set on that service's call object before execution, and the typed
 * response class is passed to executeWithModelbaseObservable.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.model

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.services.networking.leadsettings.area.GetLeadLocationSettingsCall
import com.mitetro.tradie.android.services.networking.leadsettings.area.GetLeadReachablePostcodesCall
import com.mitetro.tradie.android.services.networking.leadsettings.area.LeadLocationSettingsData
import com.mitetro.tradie.android.services.networking.leadsettings.area.ReachablePostcodesResult
import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsCall
import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsData
import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsResponse
import io.reactivex.Single
import javax.inject.Provider

class LeadLocationRequestMgr (private val getSettingsApiService: Provider<ApiService<GetLeadLocationSettingsCall, VoidResponse>>,
							  private val getReachableApiService: Provider<ApiService<GetLeadReachablePostcodesCall, VoidResponse>>,
                              private val saveSettingsApiService: Provider<ApiService<SaveLeadLocationSettingsCall, SaveLeadLocationSettingsResponse>>
) : LeadLocationRequestMgrInterface {

	override fun getLeadLocationSettings() : Single<ModelBase<LeadLocationSettingsData>> {
		return getSettingsApiService.get().executeWithModelbaseObservable(LeadLocationSettingsData::class.java)
	}
	
	override fun getAllReachablePostcodes(basePostcode : Int?): Single<ModelBase<ReachablePostcodesResult>> {
		val apiService = getReachableApiService.get()
		// The base postcode must be set before executing, since the request is built from the call
		// object. A null value is passed through unchanged.
		apiService.getApiCall().setBasePostcode(basePostcode)
		return apiService.executeWithModelbaseObservable(ReachablePostcodesResult::class.java)
	}
	
	override fun saveLeadLocationSettings(updateInfo : LeadLocationSettingsUpdateInfo) : Single<ModelBase<SaveLeadLocationSettingsData>> {
		val apiService =  saveSettingsApiService.get()
		// The update info is attached to this call instance before the request is executed.
		apiService.getApiCall().setSettingsUpdateInfo(updateInfo)
		return apiService.executeWithModelbaseObservable(SaveLeadLocationSettingsData::class.java)
	}
}

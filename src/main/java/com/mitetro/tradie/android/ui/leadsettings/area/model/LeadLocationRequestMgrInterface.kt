/*
 * Declares the network calls for lead location settings: fetching the current settings, listing
 * reachable postcodes and saving an update, each as a Single wrapping a ModelBase response.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.model

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.tradie.android.services.networking.leadsettings.area.LeadLocationSettingsData
import com.mitetro.tradie.android.services.networking.leadsettings.area.ReachablePostcodesResult
import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsData

import io.reactivex.Single

interface LeadLocationRequestMgrInterface
{
	fun getLeadLocationSettings(): Single<ModelBase<LeadLocationSettingsData>>
	
	// Callers may omit fromPostcode, which then defaults to null.
	fun getAllReachablePostcodes(fromPostcode: PostcodeId? = null): Single<ModelBase<ReachablePostcodesResult>>
	
	fun saveLeadLocationSettings(settings: LeadLocationSettingsUpdateInfo): Single<ModelBase<SaveLeadLocationSettingsData>>
}

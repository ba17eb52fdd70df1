/*
 * Declares reading cached settings, fetching settings with reachable regions, looking up regions
 * alone and saving an update.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.model

import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsData

import io.reactivex.Single

interface LeadLocationSettingsMgrInterface
{
	fun getSavedSettings(): Single<LeadLocationSettings>
	
	fun getSettings(): Single<LeadLocationSettings>
	
	// fromPostcode defaults to null when omitted.
	fun getReachablePostcodes(fromPostcode: PostcodeId? = null): Single<List<LeadRegion>>

	fun save(
		settings: LeadLocationSettingsUpdateInfo,
		reachable: List<LeadRegion>
	): Single<SaveLeadLocationSettingsData>
}

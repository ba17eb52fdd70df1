/*
 * Pairs lead location settings data with its reachable regions, the unit LeadLocationSettingsMgr
 * fetches and persists.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.model

import com.mitetro.tradie.android.services.networking.leadsettings.area.LeadLocationSettingsData

data class LeadLocationSettings(
	val settings: LeadLocationSettingsData,
	val reachableRegions: List<LeadRegion>
)

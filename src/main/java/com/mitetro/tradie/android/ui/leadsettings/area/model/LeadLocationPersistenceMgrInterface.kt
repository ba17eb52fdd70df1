/*
 * Contract for the local lead-area store. Queries return a Single, so their work runs on
 * subscription. saveSettings runs immediately on the caller's thread and may throw
 * DatabaseException.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.model

import com.mitetro.common.android.pojo.Suburb
import com.mitetro.tradie.android.pojo.Postcode
import com.stonecraft.datastore.exceptions.DatabaseException
import io.reactivex.Single

interface LeadLocationPersistenceMgrInterface {
    fun getPostcodes(ids : List<Int>) : Single<List<Postcode>>
	fun searchSuburb(searchTerm: String) : Single<List<Suburb>>
	fun getSuburbs(id: List<Int>): Single<List<Suburb>>
	fun loadSettings() : Single<LeadLocationSettings>
	@Throws(DatabaseException::class)
	fun saveSettings(settings : LeadLocationSettings)
}

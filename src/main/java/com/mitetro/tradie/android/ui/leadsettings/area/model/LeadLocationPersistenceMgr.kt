/*
 * Reads and writes lead-area data held in the local Datastore and shared preferences. Each query
 * method wraps its work in Single.create, so nothing runs until subscription, and an exception
 * thrown inside the block reaches the subscriber as an error. loadSettings pairs the saved
 * settings JSON with the reachable POSTCODES rows, grouped by region. saveSettings goes the other
 * way: it stores the JSON, then rewrites the DISTANCE column. Every row is reset first, then each
 * reachable postcode gets its own distance, so a row left out of the new settings ends up
 * unreachable.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.model

import android.text.TextUtils
import android.util.Pair
import com.google.gson.Gson
import com.mitetro.common.android.pojo.Suburb
import com.mitetro.common.android.services.DBUpdateController
import com.mitetro.tradie.android.pojo.Postcode
import com.mitetro.tradie.android.services.networking.leadsettings.area.LeadLocationSettingsData
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.DatastoreTransaction
import com.stonecraft.datastore.exceptions.DatabaseException
import com.stonecraft.datastore.interaction.Join
import com.stonecraft.datastore.interaction.Query
import com.stonecraft.datastore.interaction.Update
import io.reactivex.Single

class LeadLocationPersistenceMgr (private val dataStore: Datastore): LeadLocationPersistenceMgrInterface {

	companion object {
		private const val DEFAULT_SORTING_POSTCODE = "POSTCODES.REGION ASC, SUBURBS.POSTCODE ASC"
		private const val DEFAULT_SORTING_SUBURBS = "SUBURBS.POSTCODE ASC, SUBURBS.SUBURB ASC"
	}

    override fun getPostcodes(codes: List<Int>) = Single.create<List<Postcode>> {
		
		// The ids are comma-joined into the IN list, e.g. [2000, 2010] gives "POSTCODES.ID IN
		// (2000,2010)".
		val query = Query("POSTCODES")
		query.whereClause("POSTCODES.ID IN (" + TextUtils.join(",", codes) + ")")
				.orderBy(DEFAULT_SORTING_POSTCODE)
        
        // A left outer join keeps postcodes that have no matching suburb rows.
        val join = Join("SUBURBS", Join.JOIN_LEFT_OUTER)
		join.addJoinExpression(Pair("POSTCODES", "ID"), Pair("SUBURBS", "POSTCODE"))
        query.addJoins(join)
        
        
        val postcodes = dataStore.executeQuery(query, Postcode::class.java)
        it.onSuccess(postcodes.toList())
    }

	override fun searchSuburb(searchTerm: String) = Single.create<List<Suburb>> {
		
		// escape single quotes so the term stays inside the SQL string literal
		val escapedTerm = searchTerm.replace("'", "''")
		val query = Query("SUBURBS")
		// Matches the term anywhere in either column, so "20" finds postcode 2000 as well as any
		// suburb name containing "20".
		query.whereClause("SUBURBS.POSTCODE like('%" + escapedTerm + "%') OR SUBURBS.SUBURB like('%"+escapedTerm+"%')")
				.orderBy(DEFAULT_SORTING_SUBURBS)
		
		val suburbs = dataStore.executeQuery(query, Suburb::class.java)
		it.onSuccess(suburbs.toList())
	}

	override fun getSuburbs(id: List<Int>) = Single.create<List<Suburb>> {
		
		val query = Query("SUBURBS")
		// No ordering is set, so rows come in whatever order the Datastore returns.
		query.whereClause("SUBURBS.ID IN (" + TextUtils.join(",", id) + ")")

		
		val suburbs = dataStore.executeQuery(query, Suburb::class.java)
		it.onSuccess(suburbs.toList())
	}

	override fun loadSettings() = Single.create<LeadLocationSettings> {
		val settingsStr = TradieSharedPreferenceMgr.getLeadLocationSettings()
		// An empty stored string means no settings were ever saved.
		if(settingsStr.isEmpty()) {
			//the current trader hasn't published any settings as yet. so blank settings.
			it.onSuccess(LeadLocationSettings(LeadLocationSettingsData(), emptyList()))
		} else {
			val gson = Gson()

			// Gson can return null here, which is why settings is accessed with ?. below.
			val settings = gson.fromJson(settingsStr, LeadLocationSettingsData::class.java)

			val leadRegions: List<LeadRegion>

			val query = Query("POSTCODES")
			// Only rows whose DISTANCE is not the unreachable marker are loaded; saveData writes
			// that marker.
			query.whereClause("POSTCODES.DISTANCE != " + Postcode.UNREACHABLE_DISTANCE)
					.orderBy(DEFAULT_SORTING_POSTCODE)

			val join: Join = Join("SUBURBS", Join.JOIN_LEFT_OUTER)
			join.addJoinExpression(Pair("POSTCODES", "ID"), Pair("SUBURBS", "POSTCODE"))
			query.addJoins(join)

			val reachable = dataStore.executeQuery(query, Postcode::class.java)

			// groupBy keeps first-seen order, so regions stay in REGION ASC order from the query.
			leadRegions = reachable.groupBy { it.region }
					.entries.map { region ->
						LeadRegion(region.key, region.value.map {
							// A postcode is marked selected only if its id is in the saved
							// selectedPostcodes. With missing settings it is false.
							LeadPostcode(it.id.toInt(), it.distance, it.suburbs, settings?.selectedPostcodes?.contains(it.id.toInt())?:false)
						})
					}

			it.onSuccess(LeadLocationSettings(settings, leadRegions))
		}
	}

	@Throws(DatabaseException::class)
	override fun saveSettings(settings : LeadLocationSettings) {
		saveData(settings)
	}

	@Throws(DatabaseException::class)
	private fun saveData(settings: LeadLocationSettings) {
		// Only the settings part goes to preferences; the regions are stored as distances in the
		// table.
		TradieSharedPreferenceMgr.setLeadLocationSettings(Gson().toJson(settings.settings))
		//reset all postcode records which were part of earlier used settings
		//in the postcodes table
		
		val update = Update("POSTCODES", mapOf("DISTANCE" to Postcode.UNREACHABLE_DISTANCE))
		
		val transaction = DatastoreTransaction()
		transaction.addStatement(update)
		// Runs synchronously, so the reset finishes before the distance updates are queued.
		transaction.executeOnCurrentThread(dataStore)

		//update the postcode table to associate them with their respective distances
		val newSelectedPostcodes = settings.reachableRegions.flatMap { it.postcodes }
		val updateController = DBUpdateController()
		updateController.addTable("POSTCODES", "ID")
		
		newSelectedPostcodes.forEach {
			updateController.addStatement(Update("POSTCODES", mapOf("DISTANCE" to it.distance))
					.whereClause("ID = " + it.id))
		}
		
		updateController.updateDb()
	}
}

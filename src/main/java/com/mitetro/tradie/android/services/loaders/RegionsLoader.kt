/*
 * Rebuilds the SUBURBS and POSTCODES tables from the bundled regions JSON resource, but only when
 * the file's content differs from the last imported version. The hash of the file text is compared
 * with a value saved in shared preferences. On a mismatch, both tables are cleared, then refilled
 * with one suburb row per entry and one postcode row per distinct postcode.
 */
package com.mitetro.tradie.android.services.loaders

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.pojo.Suburb
import com.mitetro.common.android.services.appLoading.AppLoader
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.Postcode
import com.mitetro.tradie.android.services.networking.leadsettings.area.RegionData
import com.mitetro.tradie.android.ui.leadsettings.area.helpers.FileHelper
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr
import com.stonecraft.datastore.DatastoreTransaction
import com.stonecraft.datastore.interaction.Delete
import com.stonecraft.datastore.interaction.Insert

class RegionsLoader(loadOrder: Int) : AppLoader(loadOrder) {

    private lateinit var filerHelper : FileHelper

    override fun load(context: Context) {
        filerHelper = FileHelper(context)

        val data = filerHelper.loadStringFile(R.raw.regions)
        val checksum = TradieSharedPreferenceMgr.getRegionsChecksum()

        // A missing checksum means no import has completed yet. Any edit to the JSON changes its
        // hashCode and forces a full reimport.
        if (checksum == null || checksum != data.hashCode()) {
            updateDatabase(data)
        }
    }

    private fun updateDatabase(data: String) {
        try {
            val jsonData = Gson().fromJson(data, JsonObject::class.java)
            // The JSON must have a top-level "data" array of region entries. Otherwise parsing
            // throws and the tables are left as they were.
            val regions = Gson().fromJson(jsonData["data"], Array<RegionData>::class.java)
            val transaction = DatastoreTransaction()
            transaction.addStatement(Delete("SUBURBS"))
            transaction.addStatement(Delete("POSTCODES"))

            // Entries are grouped by postcode. For example, three entries with postcode 2000 give
            // three SUBURBS inserts and one POSTCODES insert that holds those three suburbs.
            regions.groupBy { it.postcode }.map {
                val suburbs = mutableListOf<Suburb>()
                var region = ""

                it.value.forEach { r ->
                    val s = Suburb()
                    s.setPostCode(it.key)
                    s.setSuburb(r.suburb)
                    // Each postcode keeps the region of the last entry in its group, so entries
                    // that disagree on region are resolved by order.
                    region = r.region
                    suburbs.add(s)

                    transaction.addStatement(Insert("SUBURBS", s))
                }

                val postcode = Postcode(it.key, region, suburbs)
                transaction.addStatement(Insert("POSTCODES", postcode))
            }

            transaction.executeOnCurrentThread(ApplicationRegistry.getAppBinder().mainDatastore)
            // The checksum is saved only after the transaction returns without throwing, so a
            // failed import is retried on the next load.
            TradieSharedPreferenceMgr.setRegionsChecksum(data.hashCode())
        } catch (ex: Exception) {
            print("")
        }
    }
}

/*
 * Checks LeadLocationPersistenceMgr.getPostcodes against a real datastore opened from the app's
 * database.xml asset. Rows go into POSTCODES and SUBURBS in a single transaction. Two postcodes
 * are then requested, and the result is checked for which postcodes come back, their order, region
 * and distance, and the suburbs grouped under each.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.model

import android.app.Application
import com.mitetro.common.android.pojo.Suburb
import com.mitetro.tradie.android.pojo.Postcode
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.DatastoreTransaction
import com.stonecraft.datastore.interaction.Insert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Postcodes come back from the joined POSTCODES and SUBURBS tables one per postcode, each with
 * its suburbs (pending: moves to src/test/java once Postcode, Suburb and this class compile).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LeadLocationPersistenceMgrTest {
    @Test
    fun postcodesComeBackWithTheirSuburbs() {
        val app: Application = RuntimeEnvironment.getApplication()
        // Opens the HIPTRADIE datastore using the schema in the app's database.xml asset.
        Datastore.createConnection(app, app.assets.open("database.xml"), null)
        val datastore = Datastore.getDataStore("HIPTRADIE")
        // as RegionsLoader stores the regions
        val transaction = DatastoreTransaction()
        // 2042 gets no suburb row and 2750 is never requested, so the result must keep a postcode
        // that has no suburbs and leave out one that was not asked for.
        transaction.addStatement(Insert("POSTCODES", Postcode(2000, "Sydney", null, 5)))
        transaction.addStatement(Insert("POSTCODES", Postcode(2042, "Inner West", null, 12)))
        transaction.addStatement(Insert("POSTCODES", Postcode(2750, "Penrith", null)))
        transaction.addStatement(Insert("SUBURBS", suburb(1, "Sydney", 2000)))
        transaction.addStatement(Insert("SUBURBS", suburb(2, "Haymarket", 2000)))
        transaction.addStatement(Insert("SUBURBS", suburb(3, "Penrith", 2750)))
        // Runs on the test thread, so the rows are in place before the query below.
        transaction.executeOnCurrentThread(datastore)

        // blockingGet waits for the single result on the test thread.
        val postcodes = LeadLocationPersistenceMgr(datastore).getPostcodes(listOf(2000, 2042)).blockingGet()

        // The expected order is 2042 then 2000, the reverse of the request list.
        assertEquals(listOf(2042, 2000), postcodes.map { it.id })
        assertEquals(listOf("Inner West" to 12, "Sydney" to 5), postcodes.map { it.region to it.distance })
        // A postcode with no matching suburbs still comes back, once, with an empty list.
        assertTrue(postcodes[0].suburbs.isEmpty())
        // Sorted because the test does not fix the order of suburbs within a postcode.
        assertEquals(listOf("Haymarket", "Sydney"), postcodes[1].suburbs.map { it.suburbName }.sorted())
    }

    /**
     * Builds a Suburb through its setters, linked to its postcode by number.
     */
    private fun suburb(id: Int, name: String, postcode: Int) = Suburb().apply {
        setId(id)
        setSuburb(name)
        setPostCode(postcode)
    }
}

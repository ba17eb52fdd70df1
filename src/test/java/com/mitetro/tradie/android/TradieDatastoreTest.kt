/*
 * Opens the HIPTRADIE datastore from the shipped database.xml asset before each test. The first
 * test checks that every listed table opens empty under the app's provider authority and that the
 * legacy "app" datastore opens too. The second test checks that InvoiceListRepository publishes
 * its invoices again after a transaction rewrites INVOICES. The connection listener keeps the
 * datastore it is handed, so it can be compared with the one looked up by name. awaitMain pumps
 * the main looper because the repository's result is delivered there.
 */
package com.mitetro.tradie.android

import android.app.Application
import android.os.Looper
import com.mitetro.tradie.android.pojo.Invoice
import com.mitetro.tradie.android.ui.billing.invoicelist.InvoiceListRepository
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.DatastoreTransaction
import com.stonecraft.datastore.OnConnectionListener
import com.stonecraft.datastore.RowCountQuery
import com.stonecraft.datastore.interaction.Delete
import com.stonecraft.datastore.interaction.Insert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app's datastores, opened from the schemas it ships, as its services read and write them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TradieDatastoreTest {
    /**
     * A getter, so each use reads the application Robolectric built for the current test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var datastore: Datastore
    /**
     * Stays null until the listener's onConnectionCreated stores the datastore it was given.
     */
    private var connected: Datastore? = null

    @Before
    fun connect() {
        // as TradieApplication.connectToDB does
        Datastore.createConnection(app, app.assets.open("database.xml"), object : OnConnectionListener {
            override fun onConnectionCreated(datastore: Datastore) {
                connected = datastore
            }

            // These callbacks are required by OnConnectionListener but unused here.
            override fun onOpen(datastore: Datastore) {}
            override fun onUpgrade(datastore: Datastore) {}
            override fun onClose() {}
            override fun closingAndCreatingNewConnection(dbName: String) {}
        })
        // Looked up by name right after createConnection returns. The first test asserts that this
        // is the same object the listener received.
        datastore = Datastore.getDataStore("HIPTRADIE")
    }

    @Test
    fun shippedSchemasOpenWithTheirTables() {
        // Same instance, so the callback and the name lookup refer to one connection.
        assertSame(datastore, connected)
        for (table in listOf(
            "JOB_ASSIGNMENTS", "ATTACHMENTS", "JOB_QUESTIONS", "JOB_TRANSACTIONS", "TRANSACTIONS", "PARTNERS",
            "PARTNER_INVOICES", "JOB_CONTACT_VERIFICATIONS", "JOB_ACTIVITY", "JOBS_FEED_ADS", "NEW_JOB_INVITES",
            "MESSAGES", "CONVERSATIONS", "CONTACTS", "CATEGORIES", "SUB_CATEGORIES", "QUESTIONS",
            "CATEGORY_QUESTIONS", "SUBURBS", "POSTCODES", "LICENCES", "LICENSING_AUTHORITIES", "INVOICES",
            "PAYMENT_CATEGORIES",
        )) {
            // The table name is the assertion message, so a failure names the table. A fresh
            // database must count zero rows in each.
            assertEquals(table, 0L, datastore.executeAggregateQuery(RowCountQuery(table)))
            // Every table's URI must carry the app's datastore provider authority.
            assertEquals("com.mitetro.tradie.android.provider.datastore", datastore.getTableUri(table).authority)
        }

        // the legacy datastore, as TradieApplication.connectToOldDB opens it
        Datastore.createConnection(app, app.assets.open("oldappdatabase.xml"), null)
        // That connection was made with a null listener, so it is reached only by its name.
        val legacy = Datastore.getDataStore("app")
        assertEquals(0L, legacy.executeAggregateQuery(RowCountQuery("user")))
        // The where clause narrows the count to the device-token row, which a fresh install does
        // not have.
        assertEquals(0L, legacy.executeAggregateQuery(RowCountQuery("Parameter").whereClause("param = 'device-token'")))
    }

    @Test
    fun invoiceListIsReadAgainAfterItsTableChanges() {
        val repository = InvoiceListRepository(datastore, app)
        // Subscribing before the write below lets the repository see the table change and read
        // INVOICES again.
        repository.subscribeToDatabase()

        // as InvoiceListResponse stores the invoices it gets
        val transaction = DatastoreTransaction()
        // A Delete with no condition clears the table, so after the Insert exactly one invoice
        // remains. Both statements run in one transaction.
        transaction.addStatement(Delete("INVOICES"))
        transaction.addStatement(Insert("INVOICES", Invoice().apply {
            invoiceId = "inv-1"
            invoiceNumber = "INV0001"
            invoiceTotal = 120.5f
            invoiceStatus = "unpaid"
        }))
        // Runs on the test thread, so the rows are stored before awaitMain starts polling.
        transaction.executeOnCurrentThread(datastore)

        // The value stays null until the repository posts its read.
        awaitMain { repository.invoicesFromDB.value != null }
        // `single()` fails if the table holds anything other than the one inserted invoice.
        val invoice = repository.invoicesFromDB.value!!.single()
        assertEquals(listOf("inv-1", "INV0001", "unpaid"), listOf(invoice.invoiceId, invoice.invoiceNumber, invoice.invoiceStatus))
        // 120.5 is exact in binary floating point, so exact equality holds after the round trip
        // through the table.
        assertEquals(120.5f, invoice.invoiceTotal)
        // Ends the repository's subscription.
        repository.onFinish()
    }

    /** Lets the datastore's background work finish and its callbacks run on the main thread. */
    private fun awaitMain(done: () -> Boolean) {
        // Ten-second deadline.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // Fails with "timed out" on the first check made after the deadline.
            assertTrue("timed out", System.currentTimeMillis() < end)
            // The sleep gives background threads time to finish. `idle()` then runs whatever they
            // posted to the main looper.
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}

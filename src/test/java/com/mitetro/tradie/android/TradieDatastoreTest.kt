package com.mitetro.tradie.android

import android.app.Application
import android.os.Looper
import com.mitetro.tradie.android.pojo.Invoice
import com.mitetro.tradie.android.pojo.PushNotificationJob
import com.mitetro.tradie.android.ui.billing.invoicelist.InvoiceListRepository
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.DatastoreTransaction
import com.stonecraft.datastore.OnConnectionListener
import com.stonecraft.datastore.OnQueryComplete
import com.stonecraft.datastore.RowCountQuery
import com.stonecraft.datastore.exceptions.DatabaseException
import com.stonecraft.datastore.interaction.Delete
import com.stonecraft.datastore.interaction.Insert
import com.stonecraft.datastore.interaction.Query
import com.stonecraft.datastore.interaction.Update
import com.stonecraft.datastore.interfaces.OnNonQueryComplete
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/** The app's datastores, opened from the schemas it ships, as its services read and write them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TradieDatastoreTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var datastore: Datastore
    private var connected: Datastore? = null

    @Before
    fun connect() {
        // as TradieApplication.connectToDB does
        Datastore.createConnection(app, app.assets.open("database.xml"), object : OnConnectionListener {
            override fun onConnectionCreated(datastore: Datastore) {
                connected = datastore
            }

            override fun onOpen(datastore: Datastore) {}
            override fun onUpgrade(datastore: Datastore) {}
            override fun onClose() {}
            override fun closingAndCreatingNewConnection(dbName: String) {}
        })
        datastore = Datastore.getDataStore("HIPTRADIE")
    }

    @Test
    fun shippedSchemasOpenWithTheirTables() {
        assertSame(datastore, connected)
        for (table in listOf(
            "JOB_ASSIGNMENTS", "ATTACHMENTS", "JOB_QUESTIONS", "JOB_TRANSACTIONS", "TRANSACTIONS", "PARTNERS",
            "PARTNER_INVOICES", "JOB_CONTACT_VERIFICATIONS", "JOB_ACTIVITY", "JOBS_FEED_ADS", "NEW_JOB_INVITES",
            "MESSAGES", "CONVERSATIONS", "CONTACTS", "CATEGORIES", "SUB_CATEGORIES", "QUESTIONS",
            "CATEGORY_QUESTIONS", "SUBURBS", "POSTCODES", "LICENCES", "LICENSING_AUTHORITIES", "INVOICES",
            "PAYMENT_CATEGORIES",
        )) {
            assertEquals(table, 0L, datastore.executeAggregateQuery(RowCountQuery(table)))
            assertEquals("com.mitetro.tradie.android.provider.datastore", datastore.getTableUri(table).authority)
        }

        // the legacy datastore, as TradieApplication.connectToOldDB opens it
        Datastore.createConnection(app, app.assets.open("oldappdatabase.xml"), null)
        val legacy = Datastore.getDataStore("app")
        assertEquals(0L, legacy.executeAggregateQuery(RowCountQuery("user")))
        assertEquals(0L, legacy.executeAggregateQuery(RowCountQuery("Parameter").whereClause("param = 'device-token'")))
    }

    @Test
    fun addOrUpdateUpdatesTheMatchingRowElseInserts() {
        // as LeadReceivedProcessor records a lead push, and ReceivedLeadController reads them back
        val where = "JOB_ID = 'j1' AND JOB_ASSIGNMENT_ID = 'a1'"
        addOrUpdate(where, PushNotificationJob("j1", "a1", at(1000L)))
        addOrUpdate(where, PushNotificationJob("j1", "a1", at(2000L)))
        addOrUpdate("JOB_ID = 'j2' AND JOB_ASSIGNMENT_ID = 'a2'", PushNotificationJob("j2", "a2", at(3000L)))

        var jobs: Array<PushNotificationJob>? = null
        // a "?" argument against a date column, as JobsLoader gives the oldest invitation time
        val query = Query("NEW_JOB_INVITES").whereClause("PUSH_RECEIVED_DATE > ?").orderBy("JOB_ID")
        query.addArgument("1500")
        datastore.executeQuery(0, query, object : OnQueryComplete<PushNotificationJob> {
            override fun onQueryComplete(token: Int, results: Array<PushNotificationJob>) {
                jobs = results
            }

            override fun onQueryFailed(token: Int, e: DatabaseException) = fail(e.toString())
        })
        awaitMain { jobs != null }
        assertEquals(listOf("j1" to 2000L, "j2" to 3000L), jobs!!.map { it.jobId to it.pushReceivedDate.timeInMillis })
    }

    @Test
    fun invoiceListIsReadAgainAfterItsTableChanges() {
        val repository = InvoiceListRepository(datastore, app)
        repository.subscribeToDatabase()

        // as InvoiceListResponse stores the invoices it gets
        val transaction = DatastoreTransaction()
        transaction.addStatement(Delete("INVOICES"))
        transaction.addStatement(Insert("INVOICES", Invoice().apply {
            invoiceId = "inv-1"
            invoiceNumber = "INV0001"
            invoiceTotal = 120.5f
            invoiceStatus = "unpaid"
        }))
        transaction.executeOnCurrentThread(datastore)

        awaitMain { repository.invoicesFromDB.value != null }
        val invoice = repository.invoicesFromDB.value!!.single()
        assertEquals(listOf("inv-1", "INV0001", "unpaid"), listOf(invoice.invoiceId, invoice.invoiceNumber, invoice.invoiceStatus))
        assertEquals(120.5f, invoice.invoiceTotal)
        repository.onFinish()
    }

    @Test
    fun failingStatementsReachDatabaseException() {
        try {
            datastore.executeNonQuery(Delete("NO_SUCH_TABLE"))
            fail("deleted from a missing table")
        } catch (expected: DatabaseException) {
        }

        // a transaction writes all its statements or none
        val transaction = DatastoreTransaction()
        transaction.addStatement(Insert("NEW_JOB_INVITES", PushNotificationJob("j1", "a1", at(1L))))
        transaction.addStatement(Update("NEW_JOB_INVITES", mapOf("NO_SUCH_COLUMN" to 1)))
        var failure: DatabaseException? = null
        transaction.execute(datastore, object : OnNonQueryComplete {
            override fun onNonQueryComplete(token: Int, rowsAffected: Int) = fail("written")
            override fun onNonQueryFailed(token: Int, e: DatabaseException) {
                failure = e
            }
        })
        awaitMain { failure != null }
        assertEquals(0L, datastore.executeAggregateQuery(RowCountQuery("NEW_JOB_INVITES")))
    }

    private fun addOrUpdate(where: String, job: PushNotificationJob) {
        var rows: Int? = null
        datastore.executeAddOrUpdate(0, where, Insert("NEW_JOB_INVITES", job), object : OnNonQueryComplete {
            override fun onNonQueryComplete(token: Int, rowsAffected: Int) {
                rows = rowsAffected
            }

            override fun onNonQueryFailed(token: Int, e: DatabaseException) = fail(e.toString())
        })
        awaitMain { rows != null }
        assertEquals(1, rows)
    }

    private fun at(millis: Long) = Calendar.getInstance().apply { timeInMillis = millis }

    /** Lets the datastore's background work finish and its callbacks run on the main thread. */
    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}

/*
 * Builds nine job assignments and gives two hired jobs an invoice each. The jobs cover
 * invitations, acceptance, starred and archived attributes, hiring, completion, wait-listing and
 * decline. Everything is written in one transaction to a HIPTRADIE datastore opened from the
 * shipped schema. For every JobFilter the test compares two sets of job ids: those its JobFilterer
 * accepts from the in-memory objects, and those its databaseQuery returns from the tables. A
 * failure names the filter, so a change to either side of a filter must be matched on the other.
 */
package com.mitetro.tradie.android.pojo

import android.app.Application
import com.mitetro.common.android.pojo.JobTransaction
import com.mitetro.common.android.pojo.Transaction
import com.mitetro.tradie.android.pojo.TradieJobAssignment.AssignmentStatus
import com.mitetro.tradie.android.pojo.TradieJobAssignment.Attribute
import com.mitetro.tradie.android.pojo.TradieJobAssignment.JobStatus
import com.mitetro.tradie.android.pojo.TradieJobAssignment.TradieStatus
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.DatastoreTransaction
import com.stonecraft.datastore.OnConnectionListener
import com.stonecraft.datastore.interaction.Insert
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Each job list reads its jobs from the datastore with its filter's query; a job changed in memory
 * is put in or taken out of a list by the filter's JobFilterer. Both must pick the same jobs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JobFilterTest {

    /**
     * The assignment id is derived from the job id, for example "a-hired", so each job has its
     * own.
     */
    private fun job(id: String, job: JobStatus, assignment: AssignmentStatus, tradie: TradieStatus,
                    vararg attributes: Attribute) = TradieJobAssignment().apply {
        jobId = id
        assignmentId = "a-$id"
        jobStatus = job
        assignmentStatus = assignment
        tradieStatus = tradie
        // Attributes are optional; most jobs pass none.
        attributes.forEach { addAttribute(it) }
    }

    private fun invoice(id: String, status: Transaction.InvoiceStatusType) = Transaction().apply {
        this.id = id
        // The status is stored as its id, not as the enum.
        this.status = status.id
        transactionType = Transaction.TransactionType.INVOICE
    }

    @Test
    fun eachListQueryHoldsTheJobsItsFiltererAccepts() {
        val context = RuntimeEnvironment.getApplication()
        // The listener does nothing; the datastore is taken by name on the next line.
        Datastore.createConnection(context, context.assets.open("database.xml"), object : OnConnectionListener {
            override fun onConnectionCreated(datastore: Datastore) {}
            override fun onOpen(datastore: Datastore) {}
            override fun onUpgrade(datastore: Datastore) {}
            override fun onClose() {}
            override fun closingAndCreatingNewConnection(dbName: String) {}
        })
        val datastore = Datastore.getDataStore("HIPTRADIE")

        // Each id names the case it covers.
        val jobs = listOf(
            job("invited", JobStatus.AVAILABLE, AssignmentStatus.INVITED, TradieStatus.ACCEPTED),
            job("gone-invite", JobStatus.NOT_AVAILABLE, AssignmentStatus.INVITED, TradieStatus.ACCEPTED),
            job("accepted", JobStatus.AVAILABLE, AssignmentStatus.ACCEPTED, TradieStatus.ACCEPTED),
            job("starred", JobStatus.AVAILABLE, AssignmentStatus.ACCEPTED, TradieStatus.ACCEPTED, Attribute.STARRED),
            job("archived", JobStatus.AVAILABLE, AssignmentStatus.ACCEPTED, TradieStatus.ACCEPTED, Attribute.ARCHIVED),
            job("hired", JobStatus.HIRED, AssignmentStatus.HIRED, TradieStatus.MARKED_AS_HIRED),
            job("completed", JobStatus.HIRED, AssignmentStatus.HIRED, TradieStatus.MARKED_AS_COMPLETED),
            job("waitlisted", JobStatus.AVAILABLE, AssignmentStatus.WAITLISTED, TradieStatus.ACCEPTED),
            job("declined", JobStatus.AVAILABLE, AssignmentStatus.DECLINED, TradieStatus.ACCEPTED),
        )
        val paidInvoice = invoice("inv-paid", Transaction.InvoiceStatusType.STATUS_PAID)
        val openInvoice = invoice("inv-open", Transaction.InvoiceStatusType.STATUS_OPEN)
        // The paid invoice goes on the hired job and the open invoice on the completed one, so
        // invoice-dependent filters see both states.
        jobs.first { it.jobId == "hired" }.transactions.add(paidInvoice)
        jobs.first { it.jobId == "completed" }.transactions.add(openInvoice)

        val transaction = DatastoreTransaction()
        jobs.forEach { job ->
            transaction.addStatement(Insert("JOB_ASSIGNMENTS", job))
            // Each invoice is stored in TRANSACTIONS along with a JOB_TRANSACTIONS row. That row
            // ties it to its job in the tables, as the job's transactions list does in memory.
            job.transactions.forEach {
                transaction.addStatement(Insert("TRANSACTIONS", it))
                transaction.addStatement(Insert("JOB_TRANSACTIONS", JobTransaction().apply {
                    jobId = job.jobId
                    transactionId = it.id
                }))
            }
        }
        // Runs on the test thread, so every row is stored before the queries below.
        transaction.executeOnCurrentThread(datastore)

        // `values()` takes in every filter, so a newly added JobFilter is checked without changing
        // this test.
        JobFilter.values().forEach { filter ->
            val expected = jobs.filter { filter.jobFilterer.filter(it) }.map { it.jobId }.toSet()
            // Both sides are compared as sets, so row order and repeats do not matter.
            val listed = datastore.executeQuery(filter.databaseQuery, TradieJobAssignment::class.java)
                .map { it.jobId }.toSet()
            // The filter's name is the failure message.
            assertEquals(filter.name, expected, listed)
        }
    }
}

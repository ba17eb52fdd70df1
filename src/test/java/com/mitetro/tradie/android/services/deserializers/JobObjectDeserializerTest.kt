/*
 * Feeds one job in JSON form through JobsDeserializer, which stores it, and reads it back from the
 * JOB_ASSIGNMENTS table of the HIPTRADIE datastore as a TradieJobAssignment. The checks cover the
 * job and assignment ids and that its attachment and payment request come back linked to job 501,
 * so the stored child rows must be joined back onto their job.
 */
package com.mitetro.tradie.android.services.deserializers

import com.google.gson.JsonParser
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.interaction.Query
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A job the jobs call stores (JobsDeserializer) comes back from JOB_ASSIGNMENTS through the query
 * deserializer TradieApplication registers, with its attachments and transactions (pending: runs
 * under the app's own Application, see src/test/pending/README.md).
 */
@RunWith(RobolectricTestRunner::class)
class JobObjectDeserializerTest {
    @Test
    fun storedJobComesBackWithItsAttachmentsAndTransactions() {
        // Only the JSON is given, with null type and context; the rows it stores are the effect
        // checked.
        JobsDeserializer().deserialize(JsonParser.parseString(JOBS), null, null)

        val jobs = Datastore.getDataStore("HIPTRADIE").executeQuery(Query("JOB_ASSIGNMENTS"), TradieJobAssignment::class.java)

        // single() also proves that exactly one job was stored.
        val job = jobs.single()
        assertEquals("501" to "9001", job.jobId to job.assignmentId)
        // The attachment gets the job's id as its owner.
        assertEquals(listOf("https://example.invalid/1.jpg" to "501"), job.attachments.map { it.url to it.ownerId })
        // The payment request's uuid becomes the transaction id, and its amount stays a string.
        assertEquals(listOf(Triple("tx-1", "150.00", "501")), job.transactions.map { Triple(it.id, it.amount, it.jobId) })
    }

    private companion object {
        const val JOBS = """[{"job_id": "501", "job_assignment_id": "9001",
            "job_invitation_timestamp": "1700000000", "last_modified_timestamp": "1700000100",
            "job_assignment_status": "INVITED", "job_assignment_is_hired": 0, "job_is_hired": 0, "notify_others": 0,
            "attachments": [{"url": "https://example.invalid/1.jpg", "content_code": 1,
                "meta": {"thumbnail_url": "https://example.invalid/1t.jpg", "width": 640, "height": 480}}],
            "payment_requests": [{"uuid": "tx-1", "status": 1, "amount": "150.00", "created_at": "2023-11-14T22:13:20+00:00"}]}]"""
    }
}

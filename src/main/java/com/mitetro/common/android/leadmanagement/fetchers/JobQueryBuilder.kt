/*
 * Mutable, chainable set of filters and ordering for job queries: each setter stores its value and
 * returns this instance, and each has-check treats an empty string as not set.
 */
package com.mitetro.common.android.leadmanagement.fetchers

public open class JobQueryBuilder  {

    var orderBy : String = "MODIFIED_DATE desc"
    var jobId : String = ""
    /**
     * The plural fields hold a ready-made SQL value list and take precedence over the single id
     * when DatastoreJobFetcher builds its where clause.
     */
    var jobIds : String = ""
    var jobAssignmentId : String = ""
    var jobAssignmentIds : String = ""

    fun orderBy(orderBy : String) : JobQueryBuilder {
        this.orderBy = orderBy
        return this
    }

    fun jobId(jobId: String) : JobQueryBuilder {
        this.jobId = jobId
        return this
    }

    fun hasJobId() : Boolean {
        return this.jobId.isNotEmpty()
    }

    fun jobIds(jobIds: String) : JobQueryBuilder {
        this.jobIds = jobIds
        return this
    }

    fun hasJobIds() : Boolean {
        return this.jobIds.isNotEmpty()
    }

    fun jobAssignmentId(jobAssignmentId: String) : JobQueryBuilder {
        this.jobAssignmentId = jobAssignmentId
        return this
    }

    fun hasJobAssignmentId() : Boolean {
        return this.jobAssignmentId.isNotEmpty()
    }

    fun jobAssignmentIds(jobAssignmentIds: String) : JobQueryBuilder {
        this.jobAssignmentIds = jobAssignmentIds
        return this
    }

    fun hasJobAssignmentIds() : Boolean {
        return this.jobAssignmentIds.isNotEmpty()
    }
}

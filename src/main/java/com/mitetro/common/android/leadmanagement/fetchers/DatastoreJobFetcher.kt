/*
 * Fetches job assignment rows from the JOB_ASSIGNMENTS table of a Datastore as objects of
 * typeClass and returns them through RxJava Observables. Each query runs only when the Observable
 * is subscribed, on the subscribing thread, and emits the whole result array once before
 * completing. getJob narrows getJobs(builder) to a single item. getJobs(builder) turns a
 * JobQueryBuilder into a where clause and an ordering, while getJobs(query) runs a Query the
 * caller has already built.
 */
package com.mitetro.common.android.leadmanagement.fetchers

import com.mitetro.common.android.pojo.JobAssignment
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.interaction.Query

import io.reactivex.Observable

public open class DatastoreJobFetcher<T : JobAssignment>(private val myDatastore: Datastore, val typeClass: Class<T>) : JobFetcher<T> {

    public override fun getJob(jobId: String): Observable<T> {
        // Emits only the first row, which under the builder's default MODIFIED_DATE desc ordering
        // is the most recently modified match; with no match it completes without emitting.
        return getJobs(JobQueryBuilder().jobId(jobId)).flatMap { assignments ->
            if (assignments.isNotEmpty()) Observable.just(assignments[0])
            else Observable.empty<T>()
        }
    }

    public override fun getJobs(builder: JobQueryBuilder): Observable<Array<T>> {
        return Observable.create { emitter ->
            val query = Query("JOB_ASSIGNMENTS")
                    .whereClause(getWhereClause(builder))
                    .orderBy(builder.orderBy)

            val assignments = myDatastore.executeQuery(query, typeClass)
            emitter.onNext(assignments)
            emitter.onComplete()
        }
    }

    public override fun getJobs(query: Query): Observable<Array<T>> {
        return Observable.create { emitter ->
            val assignments = myDatastore.executeQuery(query, typeClass)
            emitter.onNext(assignments)
            emitter.onComplete()
        }
    }

    /**
     * Id lists take precedence over single ids, and a list is inserted exactly as given, so it
     * must already be a SQL value list such as 'a','b'. For example, jobId 7 and jobAssignmentId 9
     * give JOB_ID  = '7' AND JOB_ASSIGNMENT_ID  = '9', and with nothing set the result is an empty
     * string.
     */
    protected fun getWhereClause(builder: JobQueryBuilder): String  {

        val whereClause = StringBuilder()

        // Single quotes inside quoted values are doubled so they stay part of the literal
        if (builder.hasJobIds()) {
            whereClause.append("JOB_ID  in (" + builder.jobIds + ")")
        } else if (builder.hasJobId()) {
            whereClause.append("JOB_ID  = '" + builder.jobId.replace("'", "''") + "'")
        }
        addAndIfRequired(whereClause)

        if (builder.hasJobAssignmentIds()) {
            whereClause.append("JOB_ASSIGNMENT_ID  in (" + builder.jobAssignmentIds + ")")
        } else if (builder.hasJobAssignmentId()) {
            whereClause.append("JOB_ASSIGNMENT_ID  = '" + builder.jobAssignmentId.replace("'", "''") + "'")
        }
        addAndIfRequired(whereClause)

        // The second separator call leaves a trailing AND whenever a filter was written, so it is
        // removed here.
        removeLastAnd(whereClause)

        return whereClause.toString()
    }


    private fun addAndIfRequired(sb: StringBuilder): StringBuilder {
        if (sb.isNotEmpty() && sb.lastIndexOf(" AND ") != (sb.length - 5)) {
            sb.append(" AND ")
        }
        return sb
    }

    private fun removeLastAnd(sb: StringBuilder): StringBuilder {
        val andIndex = sb.lastIndexOf(" AND ")
        if(andIndex == (sb.length - 5)) {
            removeLastAnd(sb.delete(andIndex, sb.length))
        }
        return sb
    }
}

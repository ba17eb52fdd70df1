/*
 * Gives job screens job assignments from two sources: lists streamed through JobsMgr and direct
 * queries against the local Datastore. getJobsFromDB wraps one query in an Observable that emits a
 * single list and then completes. Database and cursor errors there become a DatabaseException.
 * getLeadsForQuery returns its result straight from the call on the caller's thread.
 * initialJobFetchIfRequired asks the manager for old jobs only on server filters, and
 * updateJobFeedAdInDB writes an ad row back and only logs the outcome.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.repositories

import android.database.CursorIndexOutOfBoundsException
import android.util.Log
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.pojo.JobsFeedAd
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.JobsMgr
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.exceptions.DatabaseException
import com.stonecraft.datastore.interaction.Query
import com.stonecraft.datastore.interaction.Update
import com.stonecraft.datastore.interfaces.OnNonQueryComplete
import io.reactivex.Flowable
import io.reactivex.Observable

class JobsDetailsRepository(private val myDatastore: Datastore, val jobsMgr: JobsMgr) {

    fun getJobsDeclinedFlowable(): Flowable<MutableList<TradieJobAssignment>> {
        return jobsMgr.getDeclinedJobsFlowable()
    }

    fun getjobsReceivedFlowable(): Flowable<MutableList<TradieJobAssignment>> {
        return jobsMgr.getJobsReceivedFlowable()
    }

    fun initialJobFetchIfRequired(jobFilter: JobFilter) {
        if (jobFilter.isIsServerFilter) {
            // Only a count of exactly -1 triggers the fetch, and any other count, including 0,
            // skips it.
            if (jobsMgr.getUnloadedJobCount(jobFilter) == -1) {
                jobsMgr.fetchOldJobs(jobFilter)
            }
        }
    }

    /**
     * Queries the database for the TradieJobAssignments matching the given filter
     *
     * @return Observable emitting the list of matching TradieJobAssignments
     */
    fun getJobsFromDB(jobFilter: JobFilter) = Observable.create<List<TradieJobAssignment>> {
        try {
            // The body runs on each subscription, so the query repeats per subscriber and runs on
            // whatever scheduler the subscriber picks.
            it.onNext(myDatastore.executeQuery(jobFilter.databaseQuery, TradieJobAssignment::class.java as Class<TradieJobAssignment>).toList())
            it.onComplete()
        }
        catch (ex: DatabaseException) {
            // Once the subscriber has disposed, the error is dropped instead of being routed to
            // RxJavaPlugins' global error handler.
            if (!it.isDisposed) {
                it.onError(DatabaseException("Failed to get get initial jobs from the database in JobsDetailsRepository", ex))
            }
        }
        catch (ex: CursorIndexOutOfBoundsException) {
            if (!it.isDisposed) {
                it.onError(DatabaseException("Failed to get get initial jobs from the database in JobsDetailsRepository", ex))
            }
        }
    }

    /**
     * Marks the given JobsFeedAd as closed in the database
     */
    fun updateJobFeedAdInDB(jobsFeedAd: JobsFeedAd) {
        // This looks up the Datastore by name instead of using the myDatastore given to the
        // constructor.
        val dataStore = Datastore.getDataStore("HIPTRADIE")
        val update = Update("JOBS_FEED_ADS", jobsFeedAd)
        // Selects the row by both experiment id and variant id.
        update.whereClause("EXPERIMENT_ID=" + jobsFeedAd.experimentId + " AND VARIANT_ID=" + jobsFeedAd.variantId)
        // The outcome is known only through this callback, with request id 0, and a failure is
        // reported as non-fatal without reaching the caller.
        dataStore.executeNonQuery(0, update, object : OnNonQueryComplete {

            override fun onNonQueryComplete(requestId: Int, rowsAffected: Int) {
                Log.i(this.javaClass.simpleName, "marked JobsFeedAd as closed")
            }

            override fun onNonQueryFailed(requestId: Int, eDatastore: DatabaseException) {
                ErrorReportingMgr.logNonFatalError("Could not mark JobsFeedAd as closed", eDatastore)
            }
        })
    }

    /**
     * Gets all the TradieJobAssignments for the given query string
     *
     * @param queryWhereString the whereClause
     * @param arguments the arguments for the where clause
     * @return TradieJobAssignments matching the where string
     */
    fun getLeadsForQuery(queryWhereString: String, vararg arguments: String): Array<TradieJobAssignment> {
        val query = Query("JOB_ASSIGNMENTS")
        query.whereClause(queryWhereString)
        // Arguments are added in the order given.
        for (arg in arguments)
            query.addArgument(arg)
        return myDatastore.executeQuery(query, TradieJobAssignment::class.java)
    }
}

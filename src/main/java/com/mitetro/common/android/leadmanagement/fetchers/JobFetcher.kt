package com.mitetro.common.android.leadmanagement.fetchers

import com.mitetro.common.android.pojo.JobAssignment
import com.stonecraft.datastore.interaction.Query

import io.reactivex.Observable

/**
 * Reads job assignments of type T from wherever the app keeps them.
 */
interface JobFetcher<T : JobAssignment> {

    fun getJob(jobId: String): Observable<T>

    fun getJobs(builder: JobQueryBuilder): Observable<Array<T>>

    fun getJobs(query: Query): Observable<Array<T>>
}

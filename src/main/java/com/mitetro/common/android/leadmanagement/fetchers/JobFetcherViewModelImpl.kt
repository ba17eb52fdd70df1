package com.mitetro.common.android.leadmanagement.fetchers

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.mitetro.common.android.pojo.JobAssignment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Loads the jobs off the main thread and posts them to the live data on the main thread. A failed
 * load posts an empty array, so observers stop waiting.
 */
class JobFetcherViewModelImpl<T : JobAssignment> @Inject constructor(
    private val myFetcher: JobFetcher<T>,
    private val typeClass: Class<T>
) : JobFetcherViewModel<T> {

    private val myJobAssignmentsLiveData = MutableLiveData<Array<T>>()

    override fun getJobAssignmentsLiveData(): MutableLiveData<Array<T>> = myJobAssignmentsLiveData

    override fun loadJobs(builder: JobQueryBuilder) {
        myFetcher.getJobs(builder)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ jobs ->
                myJobAssignmentsLiveData.value = jobs
            }, { e ->
                Log.e(JobFetcherViewModelImpl::class.java.simpleName, "Failed to load the jobs [$e]")
                @Suppress("UNCHECKED_CAST")
                myJobAssignmentsLiveData.value = java.lang.reflect.Array.newInstance(typeClass, 0) as Array<T>
            })
    }
}

package com.mitetro.common.android.leadmanagement.fetchers;

import androidx.lifecycle.MutableLiveData;

import com.mitetro.common.android.pojo.JobAssignment;

/**
 * The job loading part of a view model (added to a view model by delegation): loadJobs fetches
 * the jobs the builder asks for, and they arrive in getJobAssignmentsLiveData.
 */
public interface JobFetcherViewModel<T extends JobAssignment> {

    MutableLiveData<T[]> getJobAssignmentsLiveData();

    void loadJobs(JobQueryBuilder builder);
}

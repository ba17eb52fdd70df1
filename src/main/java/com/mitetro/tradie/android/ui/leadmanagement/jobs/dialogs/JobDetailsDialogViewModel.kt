/*
 * Holds job-fetching state for the job details dialog. Every JobFetcherViewModel member, including
 * the loadJobs and jobAssignmentsLiveData that the presenter uses, is delegated to a
 * JobFetcherViewModelImpl built from the injected fetcher.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.dialogs

import com.mitetro.common.android.leadmanagement.fetchers.JobFetcher
import com.mitetro.common.android.leadmanagement.fetchers.JobFetcherViewModel
import com.mitetro.common.android.leadmanagement.fetchers.JobFetcherViewModelImpl
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.pojo.TradieJobAssignment

class JobDetailsDialogViewModel(private val myJobFetcher: JobFetcher<TradieJobAssignment>)
  : HipViewModel(),
    JobFetcherViewModel<TradieJobAssignment> by JobFetcherViewModelImpl(myJobFetcher, TradieJobAssignment::class.java)

/*
 * Supplies JobDetailsDialogViewModel instances from a held provider of TradieJobAssignment job
 * fetchers. The static create wraps a provider in a factory, and newJobDetailsDialogViewModel
 * builds a view model from a fetcher the caller already has.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.dialogs;

import com.mitetro.common.android.leadmanagement.fetchers.JobFetcher;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;

import javax.inject.Provider;

public final class JobDetailsDialogViewModel_Factory implements Provider<JobDetailsDialogViewModel> {
  private final Provider<JobFetcher<TradieJobAssignment>> myJobFetcherProvider;

  public JobDetailsDialogViewModel_Factory(
      Provider<JobFetcher<TradieJobAssignment>> myJobFetcherProvider) {
    this.myJobFetcherProvider = myJobFetcherProvider;
  }

  @Override
  public JobDetailsDialogViewModel get() {
    // The provider is asked again on every get, so view models share a fetcher only if that
    // provider returns a shared instance.
    return new JobDetailsDialogViewModel(myJobFetcherProvider.get());
  }

  public static JobDetailsDialogViewModel_Factory create(
      Provider<JobFetcher<TradieJobAssignment>> myJobFetcherProvider) {
    return new JobDetailsDialogViewModel_Factory(myJobFetcherProvider);
  }

  public static JobDetailsDialogViewModel newJobDetailsDialogViewModel(
      JobFetcher<TradieJobAssignment> myJobFetcher) {
    return new JobDetailsDialogViewModel(myJobFetcher);
  }
}

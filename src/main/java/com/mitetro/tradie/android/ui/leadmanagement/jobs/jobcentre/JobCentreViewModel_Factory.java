/*
 * Supplies JobCentreViewModel instances, each built around a JobsRequestMgr taken from the held
 * provider when get runs. The static methods build the factory or a view model directly.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.jobcentre;

import javax.inject.Provider;

public final class JobCentreViewModel_Factory implements Provider<JobCentreViewModel> {
  private final Provider<JobsRequestMgr> myJobsRequestMgrProvider;

  public JobCentreViewModel_Factory(Provider<JobsRequestMgr> myJobsRequestMgrProvider) {
    this.myJobsRequestMgrProvider = myJobsRequestMgrProvider;
  }

  @Override
  public JobCentreViewModel get() {
    // Whether view models share a request manager depends entirely on what the provider returns.
    return new JobCentreViewModel(myJobsRequestMgrProvider.get());
  }

  public static JobCentreViewModel_Factory create(
      Provider<JobsRequestMgr> myJobsRequestMgrProvider) {
    return new JobCentreViewModel_Factory(myJobsRequestMgrProvider);
  }

  public static JobCentreViewModel newJobCentreViewModel(JobsRequestMgr myJobsRequestMgr) {
    return new JobCentreViewModel(myJobsRequestMgr);
  }
}

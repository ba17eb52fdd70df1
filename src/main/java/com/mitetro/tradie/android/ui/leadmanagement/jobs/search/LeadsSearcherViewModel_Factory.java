/*
 * Builds LeadsSearcherViewModel instances for a javax.inject provider graph, resolving the
 * JobsDetailsRepository from its provider each time get() is called. The static create and
 * newLeadsSearcherViewModel helpers give the same wiring from a provider or from an already
 * resolved repository.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.search;

import com.mitetro.tradie.android.ui.leadmanagement.jobs.repositories.JobsDetailsRepository;

import javax.inject.Provider;

public final class LeadsSearcherViewModel_Factory implements Provider<LeadsSearcherViewModel> {
  private final Provider<JobsDetailsRepository> myJobsDetailsRepositoryProvider;

  public LeadsSearcherViewModel_Factory(
      Provider<JobsDetailsRepository> myJobsDetailsRepositoryProvider) {
    this.myJobsDetailsRepositoryProvider = myJobsDetailsRepositoryProvider;
  }

  @Override
  public LeadsSearcherViewModel get() {
    // Each call constructs a new view model, so whether instances share a repository depends on
    // the repository provider.
    return new LeadsSearcherViewModel(myJobsDetailsRepositoryProvider.get());
  }

  public static LeadsSearcherViewModel_Factory create(
      Provider<JobsDetailsRepository> myJobsDetailsRepositoryProvider) {
    return new LeadsSearcherViewModel_Factory(myJobsDetailsRepositoryProvider);
  }

  public static LeadsSearcherViewModel newLeadsSearcherViewModel(
      JobsDetailsRepository myJobsDetailsRepository) {
    return new LeadsSearcherViewModel(myJobsDetailsRepository);
  }
}

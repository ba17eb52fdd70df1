/*
 * Provides the JobsDetailsViewModel that LeadManagementModule.getArchivedViewModel returns,
 * feeding it a repository and a job filter taken from two providers. Both providers are queried on
 * every get(). The static proxy checks the resulting view model for null before handing it back.
 * Between calls the factory holds nothing except the module and the two providers.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.tradie.android.pojo.JobFilter;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsViewModel;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.repositories.JobsDetailsRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LeadManagementModule_GetArchivedViewModelFactory implements Provider<JobsDetailsViewModel> {
  private final LeadManagementModule module;

  private final Provider<JobsDetailsRepository> jobsDetailsRepositoryProvider;

  /**
   * Whatever JobFilter this yields at get() time is what the view model receives; the factory does
   * not keep one.
   */
  private final Provider<JobFilter> jobFilterProvider;

  public LeadManagementModule_GetArchivedViewModelFactory(
      LeadManagementModule module,
      Provider<JobsDetailsRepository> jobsDetailsRepositoryProvider,
      Provider<JobFilter> jobFilterProvider) {
    this.module = module;
    this.jobsDetailsRepositoryProvider = jobsDetailsRepositoryProvider;
    this.jobFilterProvider = jobFilterProvider;
  }

  @Override
  public JobsDetailsViewModel get() {
    // The repository comes first, then the filter. Arguments are evaluated left to right, so a
    // failing repository provider stops the filter lookup.
    return proxyGetArchivedViewModel(
        module, jobsDetailsRepositoryProvider.get(), jobFilterProvider.get());
  }

  public static LeadManagementModule_GetArchivedViewModelFactory create(
      LeadManagementModule module,
      Provider<JobsDetailsRepository> jobsDetailsRepositoryProvider,
      Provider<JobFilter> jobFilterProvider) {
    return new LeadManagementModule_GetArchivedViewModelFactory(
        module, jobsDetailsRepositoryProvider, jobFilterProvider);
  }

  public static JobsDetailsViewModel proxyGetArchivedViewModel(
      LeadManagementModule instance,
      JobsDetailsRepository jobsDetailsRepository,
      JobFilter jobFilter) {
    return Preconditions.checkNotNull(
        instance.getArchivedViewModel(jobsDetailsRepository, jobFilter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

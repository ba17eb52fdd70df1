/*
 * Builds the InvitesViewModel through LeadManagementModule.getInvitesViewModel, gathering five
 * dependencies from providers: the invites request manager, the jobs details repository, the user
 * account manager, the user config data provider and a job filter. On every call, get() resolves
 * all five in that fixed order. It then hands them to the static proxy, which calls the module and
 * rejects a null result with a NullPointerException. The factory keeps only the module and the
 * providers, so no dependency is reused between calls unless a provider itself returns the same
 * object.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.tradie.android.pojo.JobFilter;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.InvitesRequestMgr;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.InvitesViewModel;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.repositories.JobsDetailsRepository;
import com.mitetro.tradie.android.userconfig.UserConfigDataProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LeadManagementModule_GetInvitesViewModelFactory implements Provider<InvitesViewModel> {
  private final LeadManagementModule module;

  private final Provider<InvitesRequestMgr> invitesRequestMgrProvider;

  private final Provider<JobsDetailsRepository> jobsDetailsRepositoryProvider;

  private final Provider<UserAccountMgr> userAccountMgrProvider;

  /**
   * Despite its name, this field is a Provider of UserConfigDataProvider, so calling get() on it
   * yields the data provider itself.
   */
  private final Provider<UserConfigDataProvider> userConfigDataProvider;

  private final Provider<JobFilter> jobFilterProvider;

  public LeadManagementModule_GetInvitesViewModelFactory(
      LeadManagementModule module,
      Provider<InvitesRequestMgr> invitesRequestMgrProvider,
      Provider<JobsDetailsRepository> jobsDetailsRepositoryProvider,
      Provider<UserAccountMgr> userAccountMgrProvider,
      Provider<UserConfigDataProvider> userConfigDataProvider,
      Provider<JobFilter> jobFilterProvider) {
    this.module = module;
    this.invitesRequestMgrProvider = invitesRequestMgrProvider;
    this.jobsDetailsRepositoryProvider = jobsDetailsRepositoryProvider;
    this.userAccountMgrProvider = userAccountMgrProvider;
    this.userConfigDataProvider = userConfigDataProvider;
    this.jobFilterProvider = jobFilterProvider;
  }

  @Override
  public InvitesViewModel get() {
    // If any provider throws, the providers after it in this list are never queried and no view
    // model is built.
    return proxyGetInvitesViewModel(
        module,
        invitesRequestMgrProvider.get(),
        jobsDetailsRepositoryProvider.get(),
        userAccountMgrProvider.get(),
        userConfigDataProvider.get(),
        jobFilterProvider.get());
  }

  public static LeadManagementModule_GetInvitesViewModelFactory create(
      LeadManagementModule module,
      Provider<InvitesRequestMgr> invitesRequestMgrProvider,
      Provider<JobsDetailsRepository> jobsDetailsRepositoryProvider,
      Provider<UserAccountMgr> userAccountMgrProvider,
      Provider<UserConfigDataProvider> userConfigDataProvider,
      Provider<JobFilter> jobFilterProvider) {
    return new LeadManagementModule_GetInvitesViewModelFactory(
        module,
        invitesRequestMgrProvider,
        jobsDetailsRepositoryProvider,
        userAccountMgrProvider,
        userConfigDataProvider,
        jobFilterProvider);
  }

  /**
   * Takes dependencies that are already resolved, so callers that hold them can build a
   * null-checked view model without constructing a factory.
   */
  public static InvitesViewModel proxyGetInvitesViewModel(
      LeadManagementModule instance,
      InvitesRequestMgr invitesRequestMgr,
      JobsDetailsRepository jobsDetailsRepository,
      UserAccountMgr userAccountMgr,
      UserConfigDataProvider userConfigDataProvider,
      JobFilter jobFilter) {
    return Preconditions.checkNotNull(
        instance.getInvitesViewModel(
            invitesRequestMgr,
            jobsDetailsRepository,
            userAccountMgr,
            userConfigDataProvider,
            jobFilter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

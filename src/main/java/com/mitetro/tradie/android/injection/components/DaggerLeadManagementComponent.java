/*
 * Builds the lead management view models from a common module, a lead management module and a
 * JobFilter that is required at build time. The constructor stores the three inputs and then runs
 * initialize, which wires provider chains for the user, the paused-state call, three API services
 * and a jobs request manager. The getters either construct objects directly per call or draw from
 * these providers. Only the jobs request manager is cached, so job centre view models share one
 * manager while other getters return new objects. Six of the job-details getters delegate to
 * getAcceptedViewModel.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.injection.modules.CommonModule_GetDatastoreFactory;
import com.mitetro.common.android.injection.modules.CommonModule_GetUserAccountMgrFactory;
import com.mitetro.common.android.injection.modules.CommonModule_GetUserFactory;
import com.mitetro.common.android.pojo.AuthenticatedUser;
import com.mitetro.common.android.services.networking.ApiLiveData2_Factory;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.services.networking.VoidResponse_Factory;
import com.mitetro.tradie.android.injection.modules.LeadManagementModule;
import com.mitetro.tradie.android.injection.modules.LeadManagementModule_GetArchivedViewModelFactory;
import com.mitetro.tradie.android.injection.modules.LeadManagementModule_GetInvitesViewModelFactory;
import com.mitetro.tradie.android.injection.modules.LeadManagementModule_GetJobsFeedAdsMgrFactory;
import com.mitetro.tradie.android.injection.modules.LeadManagementModule_GetJobsMgrFactory;
import com.mitetro.tradie.android.injection.modules.LeadManagementModule_GetPausedStateCallFactory;
import com.mitetro.tradie.android.pojo.JobFilter;
import com.mitetro.tradie.android.services.networking.FreeLeadsCall;
import com.mitetro.tradie.android.services.networking.FreeLeadsCall_Factory;
import com.mitetro.tradie.android.services.networking.leadManagment.StartedPausedStateCall;
import com.mitetro.tradie.android.services.networking.userconfig.UserConfigCall;
import com.mitetro.tradie.android.services.networking.userconfig.UserConfigCall_Factory;
import com.mitetro.tradie.android.services.networking.userconfig.UserConfigResponse;
import com.mitetro.tradie.android.services.networking.userconfig.UserConfigResponse_Factory;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsViewModel;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.InvitesRequestMgr;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.InvitesViewModel;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.jobcentre.JobCentreViewModel;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.jobcentre.JobsRequestMgr;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.jobcentre.JobsRequestMgr_Factory;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.repositories.JobsDetailsRepository;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.search.LeadsSearcherViewModel;
import com.mitetro.tradie.android.userconfig.UserConfigDataProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLeadManagementComponent implements LeadManagementComponent {
  /**
   * Not wrapped in DoubleCheck, so each get() asks the module for a paused-state call built for
   * the user that getUserProvider yields at that moment.
   */
  private Provider<StartedPausedStateCall> getPausedStateCallProvider;

  private Provider<UserAccountMgr> getUserAccountMgrProvider;

  /**
   * Each get() on this provider runs the account manager provider first, then asks the common
   * module for the user from it.
   */
  private Provider<AuthenticatedUser.User> getUserProvider;

  /**
   * Passed to InvitesRequestMgr as a provider rather than an instance, so the manager obtains a
   * service only when it calls get().
   */
  private Provider<ApiService<StartedPausedStateCall, VoidResponse>>
      startedPausedStateApiServiceProvider;

  /**
   * Handed to UserConfigDataProvider as a provider, so the user config service is not built until
   * that class asks for it.
   */
  private Provider<ApiService<UserConfigCall, UserConfigResponse>> userConfigApiServiceProvider;

  private Provider<ApiService<FreeLeadsCall, VoidResponse>> freeLeadsApiServiceProvider;

  /**
   * This is the only provider wrapped in DoubleCheck, so one JobsRequestMgr is shared by every
   * JobCentreViewModel from this component.
   */
  private Provider<JobsRequestMgr> jobsRequestMgrProvider;

  private final CommonModule commonModule;

  private final LeadManagementModule leadManagementModule;

  /**
   * The same filter object is handed to every invites and job-details view model this component
   * creates.
   */
  private final JobFilter withFilter;

  private DaggerLeadManagementComponent(
      LeadManagementModule leadManagementModuleParam,
      CommonModule commonModuleParam,
      JobFilter withFilterParam) {
    this.commonModule = commonModuleParam;
    this.leadManagementModule = leadManagementModuleParam;
    this.withFilter = withFilterParam;
    initialize(leadManagementModuleParam, commonModuleParam, withFilterParam);
  }

  public static LeadManagementComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Each call asks the common module for the datastore and the lead module for the ads manager
   * again; whether those are shared instances depends on the modules.
   */
  private InvitesRequestMgr getInvitesRequestMgr() {
    return new InvitesRequestMgr(
        CommonModule_GetDatastoreFactory.proxyGetDatastore(commonModule),
        LeadManagementModule_GetJobsFeedAdsMgrFactory.proxyGetJobsFeedAdsMgr(leadManagementModule),
        startedPausedStateApiServiceProvider);
  }

  /**
   * A new repository is built per call, so view models from separate getters never share one.
   */
  private JobsDetailsRepository getJobsDetailsRepository() {
    return new JobsDetailsRepository(
        CommonModule_GetDatastoreFactory.proxyGetDatastore(commonModule),
        LeadManagementModule_GetJobsMgrFactory.proxyGetJobsMgr(leadManagementModule));
  }

  private UserConfigDataProvider getUserConfigDataProvider() {
    return new UserConfigDataProvider(userConfigApiServiceProvider);
  }

  @SuppressWarnings("unchecked")
  private void initialize(
      final LeadManagementModule leadManagementModuleParam,
      final CommonModule commonModuleParam,
      final JobFilter withFilterParam) {

    // Order matters here: each factory below receives the fields assigned above it. The account
    // manager must come before the user, the user before the paused-state call, and that call
    // before its API service. Moving an assignment down would pass null into a factory.
    this.getUserAccountMgrProvider =
        CommonModule_GetUserAccountMgrFactory.create(commonModuleParam);

    this.getUserProvider =
        CommonModule_GetUserFactory.create(commonModuleParam, getUserAccountMgrProvider);

    this.getPausedStateCallProvider =
        LeadManagementModule_GetPausedStateCallFactory.create(
            leadManagementModuleParam, getUserProvider);

    this.startedPausedStateApiServiceProvider =
        ApiService_Factory.create(getPausedStateCallProvider, VoidResponse_Factory.create());

    this.userConfigApiServiceProvider =
        ApiService_Factory.create(
            UserConfigCall_Factory.create(), UserConfigResponse_Factory.create());

    // This provider is used only as a dependency of the jobs request manager below.
    this.freeLeadsApiServiceProvider =
        ApiService_Factory.create(
            FreeLeadsCall_Factory.create(), VoidResponse_Factory.create());

    // DoubleCheck memoizes the manager, so it is created on the first get() and reused for the
    // life of the component.
    this.jobsRequestMgrProvider  =
        DoubleCheck.provider(
            JobsRequestMgr_Factory.create(
                ApiLiveData2_Factory.create(), freeLeadsApiServiceProvider));
  }

  @Override
  public InvitesViewModel getInvitesViewModel() {
    // Builds a fresh invites request manager, repository and user config data provider on every
    // call. The account manager comes straight from the common module rather than through
    // getUserAccountMgrProvider.
    return LeadManagementModule_GetInvitesViewModelFactory.proxyGetInvitesViewModel(
        leadManagementModule,
        getInvitesRequestMgr(),
        getJobsDetailsRepository(),
        CommonModule_GetUserAccountMgrFactory.proxyGetUserAccountMgr(commonModule),
        getUserConfigDataProvider(),
        withFilter);
  }

  @Override
  public JobsDetailsViewModel getAcceptedViewModel() {
    // getHiredViewModel, for instance, runs this method and returns a new view model. That view
    // model is made by the module's archived-view-model method from a fresh repository and the
    // shared withFilter.
    return LeadManagementModule_GetArchivedViewModelFactory.proxyGetArchivedViewModel(
        leadManagementModule, getJobsDetailsRepository(), withFilter);
  }

  @Override
  public JobsDetailsViewModel getHiredViewModel() {
    return getAcceptedViewModel();
  }

  @Override
  public JobsDetailsViewModel getCompletedViewModel() {
    return getAcceptedViewModel();
  }

  @Override
  public JobsDetailsViewModel getArchivedViewModel() {
    return getAcceptedViewModel();
  }

  @Override
  public JobsDetailsViewModel getWaitlistedViewModel() {
    return getAcceptedViewModel();
  }

  @Override
  public JobsDetailsViewModel getFavouriteLeadsViewModel() {
    return getAcceptedViewModel();
  }

  @Override
  public LeadsSearcherViewModel getSearchLeadsViewModel() {
    // The searcher receives a repository but not the filter.
    return new LeadsSearcherViewModel(getJobsDetailsRepository());
  }

  @Override
  public JobsDetailsViewModel getJobPaymentsViewModel() {
    return getAcceptedViewModel();
  }

  @Override
  public JobCentreViewModel getJobCentreViewModel() {
    // Each call wraps the single memoized manager in a new view model.
    return new JobCentreViewModel(jobsRequestMgrProvider.get());
  }

  @Override
  public LeadManagementComponent getComponent() {
    // Returns the component itself, so the component serves as its own accessor.
    return this;
  }

  /**
   * Callers reach this only through builder(), typed as the interface's Builder. It has no module
   * setters, so build() always creates a default LeadManagementModule and a default CommonModule.
   */
  private static final class Builder implements LeadManagementComponent.Builder {
    private LeadManagementModule leadManagementModule;

    private CommonModule commonModule;

    private JobFilter withFilter;

    @Override
    public Builder withFilter(JobFilter jobFilter) {
      // A null filter is rejected here, immediately, rather than later at build().
      this.withFilter = Preconditions.checkNotNull(jobFilter);
      return this;
    }

    @Override
    public LeadManagementComponent build() {
      if (leadManagementModule == null) {
        this.leadManagementModule = new LeadManagementModule();
      }
      if (commonModule == null) {
        this.commonModule = new CommonModule();
      }
      // Throws IllegalStateException if withFilter was never called. The modules above are
      // optional, but the filter is not.
      Preconditions.checkBuilderRequirement(withFilter, JobFilter.class);
      return new DaggerLeadManagementComponent(leadManagementModule, commonModule, withFilter);
    }
  }
}

/*
 * Supplies InvitesRequestMgr instances from three providers. get resolves the datastore and ads
 * manager providers at once but passes the paused-state API service provider along unresolved.
 * InvitesRequestMgr therefore decides when and how often to obtain that service. create wraps the
 * providers in a factory, and newInvitesRequestMgr builds a manager from values the caller
 * supplies.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.invites;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.JobsFeedAdsMgr;
import com.mitetro.tradie.android.services.networking.leadManagment.StartedPausedStateCall;
import com.stonecraft.datastore.Datastore;

import javax.inject.Provider;

public final class InvitesRequestMgr_Factory implements Provider<InvitesRequestMgr> {
  private final Provider<Datastore> datastoreProvider;

  private final Provider<JobsFeedAdsMgr> jobsFeedAdMgrProvider;

  /**
   * Unlike the other two fields, this provider is never called here and is passed on whole to each
   * manager.
   */
  private final Provider<ApiService<StartedPausedStateCall, VoidResponse>>
      fetchPausedStateApiServiceProvider;

  public InvitesRequestMgr_Factory(
      Provider<Datastore> datastoreProvider,
      Provider<JobsFeedAdsMgr> jobsFeedAdMgrProvider,
      Provider<ApiService<StartedPausedStateCall, VoidResponse>>
          fetchPausedStateApiServiceProvider) {
    this.datastoreProvider = datastoreProvider;
    this.jobsFeedAdMgrProvider = jobsFeedAdMgrProvider;
    this.fetchPausedStateApiServiceProvider = fetchPausedStateApiServiceProvider;
  }

  @Override
  public InvitesRequestMgr get() {
    // Each manager gets the datastore and ads manager the providers return at this moment, while
    // the service provider goes in as it is for the manager to query later.
    return new InvitesRequestMgr(
        datastoreProvider.get(), jobsFeedAdMgrProvider.get(), fetchPausedStateApiServiceProvider);
  }

  public static InvitesRequestMgr_Factory create(
      Provider<Datastore> datastoreProvider,
      Provider<JobsFeedAdsMgr> jobsFeedAdMgrProvider,
      Provider<ApiService<StartedPausedStateCall, VoidResponse>>
          fetchPausedStateApiServiceProvider) {
    return new InvitesRequestMgr_Factory(
        datastoreProvider, jobsFeedAdMgrProvider, fetchPausedStateApiServiceProvider);
  }

  /**
   * The first two dependencies come in as values but the API service still comes as a Provider,
   * because that is the form InvitesRequestMgr's constructor takes.
   */
  public static InvitesRequestMgr newInvitesRequestMgr(
      Datastore datastore,
      JobsFeedAdsMgr jobsFeedAdMgr,
      Provider<ApiService<StartedPausedStateCall, VoidResponse>> fetchPausedStateApiService) {
    return new InvitesRequestMgr(datastore, jobsFeedAdMgr, fetchPausedStateApiService);
  }
}

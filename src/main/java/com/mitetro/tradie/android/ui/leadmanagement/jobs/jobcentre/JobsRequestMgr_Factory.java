/*
 * Supplies JobsRequestMgr instances, each built from two dependencies. One is a live data source
 * of ModelBase-wrapped AvailableFreeLeads, and the other is an ApiService for FreeLeadsCall. Both
 * providers are resolved inside get, so each manager receives whatever the providers return at
 * that moment. create wraps the two providers in a factory, and newJobsRequestMgr builds a manager
 * from values the caller already holds.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.jobcentre;

import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.services.networking.ApiLiveData2;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.pojo.AvailableFreeLeads;
import com.mitetro.tradie.android.services.networking.FreeLeadsCall;

import javax.inject.Provider;

public final class JobsRequestMgr_Factory implements Provider<JobsRequestMgr> {
  private final Provider<ApiLiveData2<ModelBase<AvailableFreeLeads>, Void>> freeLeadsLiveDataProvider;

  private final Provider<ApiService<FreeLeadsCall, VoidResponse>> myFreeLeadsApiServiceProvider;

  public JobsRequestMgr_Factory(
      Provider<ApiLiveData2<ModelBase<AvailableFreeLeads>, Void>> freeLeadsLiveDataProvider,
      Provider<ApiService<FreeLeadsCall, VoidResponse>> myFreeLeadsApiServiceProvider) {
    this.freeLeadsLiveDataProvider = freeLeadsLiveDataProvider;
    this.myFreeLeadsApiServiceProvider = myFreeLeadsApiServiceProvider;
  }

  @Override
  public JobsRequestMgr get() {
    // Both providers are called on every get, so a new manager shares the live data or service
    // with an earlier one only if the providers hand out shared instances.
    return new JobsRequestMgr(freeLeadsLiveDataProvider.get(), myFreeLeadsApiServiceProvider.get());
  }

  public static JobsRequestMgr_Factory create(
      Provider<ApiLiveData2<ModelBase<AvailableFreeLeads>, Void>> freeLeadsLiveDataProvider,
      Provider<ApiService<FreeLeadsCall, VoidResponse>> myFreeLeadsApiServiceProvider) {
    return new JobsRequestMgr_Factory(freeLeadsLiveDataProvider, myFreeLeadsApiServiceProvider);
  }

  /**
   * Skips the providers, so the caller alone decides whether the live data and service are shared
   * between managers.
   */
  public static JobsRequestMgr newJobsRequestMgr(
      ApiLiveData2<ModelBase<AvailableFreeLeads>, Void> freeLeadsLiveData,
      ApiService<FreeLeadsCall, VoidResponse> myFreeLeadsApiService) {
    return new JobsRequestMgr(freeLeadsLiveData, myFreeLeadsApiService);
  }
}

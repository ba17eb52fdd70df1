/*
 * Builds LeadPackRequestMgr instances from six javax.inject.Provider values, one per constructor
 * argument: three ApiLiveData holders and three ApiService instances for fetching, accepting and
 * declining lead pack offers. The providers are stored at construction and queried only when get()
 * is called, so each get() builds a new manager from whatever the providers return at that moment.
 * Two static helpers offer other entry points. create wraps providers in a new factory, and
 * newLeadPackRequestMgr builds a manager directly from ready values without using any provider.
 */
package com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer;

import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.pojo.AcceptLeadPackOffer;
import com.mitetro.tradie.android.pojo.LeadPackOffers;

import javax.inject.Provider;

public final class LeadPackRequestMgr_Factory implements Provider<LeadPackRequestMgr> {
  /**
   * Supplies the ApiLiveData that LeadPackRequestMgr uses for the offers fetch.
   */
  private final Provider<ApiLiveData<LeadPackOffers, Void>> freeLeadsLiveDataProvider;

  private final Provider<ApiLiveData<AcceptLeadPackOffer, LeadPackOffers.LeadPackOffer>> acceptLeadPackLiveDataProvider;

  private final Provider<ApiLiveData<Void, LeadPackOffers.LeadPackOffer>> declineLeadPackLiveDataProvider;

  private final Provider<ApiService<LeadPackCall, VoidResponse>> leadPackApiServiceProvider;

  private final Provider<ApiService<AcceptLeadPackCall, VoidResponse>> acceptLeadPackApiServiceProvider;

  private final Provider<ApiService<DeclineLeadPackCall, VoidResponse>> declineLeadPackApiServiceProvider;

  public LeadPackRequestMgr_Factory(
      Provider<ApiLiveData<LeadPackOffers, Void>> freeLeadsLiveDataProvider,
      Provider<ApiLiveData<AcceptLeadPackOffer, LeadPackOffers.LeadPackOffer>> acceptLeadPackLiveDataProvider,
      Provider<ApiLiveData<Void, LeadPackOffers.LeadPackOffer>> declineLeadPackLiveDataProvider,
      Provider<ApiService<LeadPackCall, VoidResponse>> leadPackApiServiceProvider,
      Provider<ApiService<AcceptLeadPackCall, VoidResponse>> acceptLeadPackApiServiceProvider,
      Provider<ApiService<DeclineLeadPackCall, VoidResponse>> declineLeadPackApiServiceProvider) {
    // Only the references are stored; nothing is taken from the providers until get() is called.
    this.freeLeadsLiveDataProvider = freeLeadsLiveDataProvider;
    this.acceptLeadPackLiveDataProvider = acceptLeadPackLiveDataProvider;
    this.declineLeadPackLiveDataProvider = declineLeadPackLiveDataProvider;
    this.leadPackApiServiceProvider = leadPackApiServiceProvider;
    this.acceptLeadPackApiServiceProvider = acceptLeadPackApiServiceProvider;
    this.declineLeadPackApiServiceProvider = declineLeadPackApiServiceProvider;
  }

  @Override
  public LeadPackRequestMgr get() {
    // Each provider's get() is called once per invocation, in the same order as
    // LeadPackRequestMgr's constructor parameters. The six parameter types all differ in their
    // generic arguments, so passing them in the wrong order fails at compile time.
    return new LeadPackRequestMgr(
        freeLeadsLiveDataProvider.get(),
        acceptLeadPackLiveDataProvider.get(),
        declineLeadPackLiveDataProvider.get(),
        leadPackApiServiceProvider.get(),
        acceptLeadPackApiServiceProvider.get(),
        declineLeadPackApiServiceProvider.get());
  }

  /**
   * Equivalent to calling the constructor; no provider is queried here.
   */
  public static LeadPackRequestMgr_Factory create(
      Provider<ApiLiveData<LeadPackOffers, Void>> freeLeadsLiveDataProvider,
      Provider<ApiLiveData<AcceptLeadPackOffer, LeadPackOffers.LeadPackOffer>> acceptLeadPackLiveDataProvider,
      Provider<ApiLiveData<Void, LeadPackOffers.LeadPackOffer>> declineLeadPackLiveDataProvider,
      Provider<ApiService<LeadPackCall, VoidResponse>> leadPackApiServiceProvider,
      Provider<ApiService<AcceptLeadPackCall, VoidResponse>> acceptLeadPackApiServiceProvider,
      Provider<ApiService<DeclineLeadPackCall, VoidResponse>> declineLeadPackApiServiceProvider) {
    return new LeadPackRequestMgr_Factory(
        freeLeadsLiveDataProvider,
        acceptLeadPackLiveDataProvider,
        declineLeadPackLiveDataProvider,
        leadPackApiServiceProvider,
        acceptLeadPackApiServiceProvider,
        declineLeadPackApiServiceProvider);
  }

  /**
   * Skips providers entirely and constructs the manager from values already obtained, so it runs
   * the same constructor wiring as get().
   */
  public static LeadPackRequestMgr newLeadPackRequestMgr(
      ApiLiveData<LeadPackOffers, Void> freeLeadsLiveData,
      ApiLiveData<AcceptLeadPackOffer, LeadPackOffers.LeadPackOffer> acceptLeadPackLiveData,
      ApiLiveData<Void, LeadPackOffers.LeadPackOffer> declineLeadPackLiveData,
      ApiService<LeadPackCall, VoidResponse> leadPackApiService,
      ApiService<AcceptLeadPackCall, VoidResponse> acceptLeadPackApiService,
      ApiService<DeclineLeadPackCall, VoidResponse> declineLeadPackApiService) {
    return new LeadPackRequestMgr(
        freeLeadsLiveData,
        acceptLeadPackLiveData,
        declineLeadPackLiveData,
        leadPackApiService,
        acceptLeadPackApiService,
        declineLeadPackApiService);
  }
}

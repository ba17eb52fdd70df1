/*
 * Wires up the lead pack offer screen's view model without keeping any state between requests.
 * Each call to leadPackViewModel() builds a fresh request manager from three new ApiLiveData
 * holders and three ApiService objects, one each for the plain, accept and decline lead pack
 * calls. Every ApiService is created through its factory and then has its call and response
 * members injected before use. The Builder's module setters only null-check their arguments, so
 * builder().build() and create() yield equivalent components.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.ApiService_MembersInjector;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.injection.modules.LeadPackModule;
import com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer.AcceptLeadPackCall;
import com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer.DeclineLeadPackCall;
import com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer.LeadPackCall;
import com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer.LeadPackRequestMgr_Factory;
import com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer.LeadPackViewModel;
import com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer.LeadPackViewModel_Factory;

import dagger.internal.Preconditions;

public final class DaggerLeadPackComponent implements LeadPackComponent {
  private DaggerLeadPackComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Gives the same result as builder().build(), since the Builder keeps no modules that could
   * change what the component builds.
   */
  public static LeadPackComponent create() {
    return new Builder().build();
  }

  private ApiService<LeadPackCall, VoidResponse> getApiServiceOfLeadPackCallAndVoidResponse() {
    // Each call creates a new service around a new LeadPackCall and VoidResponse, then passes it
    // through member injection before returning it.
    return injectLeadPackApiService(ApiService_Factory.newApiService(new LeadPackCall(), new VoidResponse()));
  }

  private ApiService<AcceptLeadPackCall, VoidResponse> getApiServiceOfAcceptLeadPackCallAndVoidResponse(
      ) {
    return injectAcceptLeadPackApiService(ApiService_Factory.newApiService(new AcceptLeadPackCall(), new VoidResponse()));
  }

  private ApiService<DeclineLeadPackCall, VoidResponse> getApiServiceOfDeclineLeadPackCallAndVoidResponse(
      ) {
    return injectDeclineLeadPackApiService(ApiService_Factory.newApiService(new DeclineLeadPackCall(), new VoidResponse()));
  }

  /**
   * Builds a new manager on every call: three new ApiLiveData instances plus the lead pack, accept
   * and decline services, passed in that order to the factory method.
   */
  private Object getLeadPackRequestMgr() {
    return LeadPackRequestMgr_Factory.newLeadPackRequestMgr(new ApiLiveData<>(), new ApiLiveData<>(), new ApiLiveData<>(), getApiServiceOfLeadPackCallAndVoidResponse(), getApiServiceOfAcceptLeadPackCallAndVoidResponse(), getApiServiceOfDeclineLeadPackCallAndVoidResponse());
  }

  @Override
  public LeadPackViewModel leadPackViewModel() {
    // Nothing is cached, so two calls return view models backed by separate request managers,
    // services and live data.
    return LeadPackViewModel_Factory.newLeadPackViewModel(getLeadPackRequestMgr());
  }

  /**
   * Sets the call and response members with further new instances, separate from the ones given to
   * the constructor, and returns the same object so it can wrap the factory call directly.
   */
  private ApiService<LeadPackCall, VoidResponse> injectLeadPackApiService(
      ApiService<LeadPackCall, VoidResponse> instance) {
    ApiService_MembersInjector.injectMyApiCall(instance, new LeadPackCall());
    ApiService_MembersInjector.injectMyApiResponse(instance, new VoidResponse());
    return instance;
  }

  private ApiService<AcceptLeadPackCall, VoidResponse> injectAcceptLeadPackApiService(
      ApiService<AcceptLeadPackCall, VoidResponse> instance) {
    ApiService_MembersInjector.injectMyApiCall(instance, new AcceptLeadPackCall());
    ApiService_MembersInjector.injectMyApiResponse(instance, new VoidResponse());
    return instance;
  }

  private ApiService<DeclineLeadPackCall, VoidResponse> injectDeclineLeadPackApiService(
      ApiService<DeclineLeadPackCall, VoidResponse> instance) {
    ApiService_MembersInjector.injectMyApiCall(instance, new DeclineLeadPackCall());
    ApiService_MembersInjector.injectMyApiResponse(instance, new VoidResponse());
    return instance;
  }

  public static final class Builder {
    private Builder() {
    }

    /**
     * The module is only checked for null, which throws at once if it is missing, and is then
     * dropped; build() creates the component without it.
     */
    @Deprecated
    public Builder leadPackModule(LeadPackModule leadPackModule) {
      Preconditions.checkNotNull(leadPackModule);
      return this;
    }

    @Deprecated
    public Builder commonModule(CommonModule commonModule) {
      Preconditions.checkNotNull(commonModule);
      return this;
    }

    public LeadPackComponent build() {
      return new DaggerLeadPackComponent();
    }
  }
}

/*
 * Supplies OnboardingDataProvider instances through the javax.inject Provider contract. The four
 * providers are set once by the constructor. create builds the factory, and get delegates to the
 * static newOnboardingDataProvider, which can also be called directly with already resolved
 * arguments. The three ApiService providers, for fetching status, setting an item's status and
 * marking onboarding as skipped, are passed through unresolved. The account manager is resolved to
 * an instance before construction.
 */
package com.mitetro.tradie.android.ui.onboarding;

import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.onboarding.FetchOnboardingStatusCall;
import com.mitetro.tradie.android.services.networking.onboarding.FetchOnboardingStatusResponse;
import com.mitetro.tradie.android.services.networking.onboarding.MarkOnboardingAsSkipped;
import com.mitetro.tradie.android.services.networking.onboarding.SetOnboardingItemStatusCall;
import com.mitetro.tradie.android.services.networking.onboarding.SetOnboardingItemStatusResponse;

import javax.inject.Provider;

public final class OnboardingDataProvider_Factory implements Provider<OnboardingDataProvider> {
  /**
   * Kept as a Provider rather than an ApiService, so OnboardingDataProvider, not this factory,
   * decides when to obtain a service; the same holds for the next two fields.
   */
  private final Provider<ApiService<FetchOnboardingStatusCall, FetchOnboardingStatusResponse>> getStatusProvider;

  private final Provider<ApiService<SetOnboardingItemStatusCall, SetOnboardingItemStatusResponse>> setItemStateProvider;

  private final Provider<ApiService<MarkOnboardingAsSkipped, VoidResponse>> markAsSkippedProvider;

  private final Provider<UserAccountMgr> userAccountMgrProvider;

  public OnboardingDataProvider_Factory(
      Provider<ApiService<FetchOnboardingStatusCall, FetchOnboardingStatusResponse>> getStatusProvider,
      Provider<ApiService<SetOnboardingItemStatusCall, SetOnboardingItemStatusResponse>> setItemStateProvider,
      Provider<ApiService<MarkOnboardingAsSkipped, VoidResponse>> markAsSkippedProvider,
      Provider<UserAccountMgr> userAccountMgrProvider) {
    this.getStatusProvider = getStatusProvider;
    this.setItemStateProvider = setItemStateProvider;
    this.markAsSkippedProvider = markAsSkippedProvider;
    this.userAccountMgrProvider = userAccountMgrProvider;
  }

  @Override
  public OnboardingDataProvider get() {
    return newOnboardingDataProvider(
        getStatusProvider,
        setItemStateProvider,
        markAsSkippedProvider,
        userAccountMgrProvider.get());
  }

  public static OnboardingDataProvider_Factory create(
      Provider<ApiService<FetchOnboardingStatusCall, FetchOnboardingStatusResponse>> getStatusProvider,
      Provider<ApiService<SetOnboardingItemStatusCall, SetOnboardingItemStatusResponse>> setItemStateProvider,
      Provider<ApiService<MarkOnboardingAsSkipped, VoidResponse>> markAsSkippedProvider,
      Provider<UserAccountMgr> userAccountMgrProvider) {
    return new OnboardingDataProvider_Factory(
        getStatusProvider,
        setItemStateProvider,
        markAsSkippedProvider,
        userAccountMgrProvider);
  }

  /**
   * Takes the account manager as an instance but the services as providers, matching what get
   * hands over.
   */
  public static OnboardingDataProvider newOnboardingDataProvider(
      Provider<ApiService<FetchOnboardingStatusCall, FetchOnboardingStatusResponse>> getStatusProvider,
      Provider<ApiService<SetOnboardingItemStatusCall, SetOnboardingItemStatusResponse>> setItemStateProvider,
      Provider<ApiService<MarkOnboardingAsSkipped, VoidResponse>> markAsSkippedProvider,
      UserAccountMgr userAccountMgr) {
    return new OnboardingDataProvider(
        getStatusProvider, setItemStateProvider, markAsSkippedProvider, userAccountMgr);
  }
}

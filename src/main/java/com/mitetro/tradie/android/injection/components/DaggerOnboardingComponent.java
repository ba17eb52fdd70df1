/*
 * Wires the onboarding screen from a CommonModule and four API service providers. Three providers,
 * together with the user account manager from the CommonModule, feed an OnboardingDataProvider;
 * the fourth feeds a CovidSafeDataProvider. Providers are built once in initialize, while each
 * view model call creates both data providers anew. OnboardingModule is accepted by the builder
 * but never kept.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.injection.modules.CommonModule_GetUserAccountMgrFactory;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.services.networking.VoidResponse_Factory;
import com.mitetro.tradie.android.injection.modules.OnboardingModule;
import com.mitetro.tradie.android.services.networking.covidsafe.GetCovidSafeStatusCall;
import com.mitetro.tradie.android.services.networking.covidsafe.GetCovidSafeStatusCall_Factory;
import com.mitetro.tradie.android.services.networking.onboarding.FetchOnboardingStatusCall;
import com.mitetro.tradie.android.services.networking.onboarding.FetchOnboardingStatusCall_Factory;
import com.mitetro.tradie.android.services.networking.onboarding.FetchOnboardingStatusResponse;
import com.mitetro.tradie.android.services.networking.onboarding.FetchOnboardingStatusResponse_Factory;
import com.mitetro.tradie.android.services.networking.onboarding.MarkOnboardingAsSkipped;
import com.mitetro.tradie.android.services.networking.onboarding.MarkOnboardingAsSkipped_Factory;
import com.mitetro.tradie.android.services.networking.onboarding.SetOnboardingItemStatusCall;
import com.mitetro.tradie.android.services.networking.onboarding.SetOnboardingItemStatusCall_Factory;
import com.mitetro.tradie.android.services.networking.onboarding.SetOnboardingItemStatusResponse;
import com.mitetro.tradie.android.services.networking.onboarding.SetOnboardingItemStatusResponse_Factory;
import com.mitetro.tradie.android.ui.account.CovidSafeDataProvider;
import com.mitetro.tradie.android.ui.onboarding.OnboardingDataProvider;
import com.mitetro.tradie.android.ui.onboarding.OnboardingViewModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerOnboardingComponent implements OnboardingComponent {
  // Supplies the user account manager, fetched each time an onboarding data provider is built.
  private final CommonModule commonModule;

  // Of the four service providers, the first three go to the onboarding data provider and the
  // fourth to the COVID-safe provider.
  private Provider<ApiService<FetchOnboardingStatusCall, FetchOnboardingStatusResponse>> apiServiceProvider;

  private Provider<ApiService<SetOnboardingItemStatusCall, SetOnboardingItemStatusResponse>> apiServiceProvider2;

  private Provider<ApiService<MarkOnboardingAsSkipped, VoidResponse>> apiServiceProvider3;

  private Provider<ApiService<GetCovidSafeStatusCall, VoidResponse>> apiServiceProvider4;

  private DaggerOnboardingComponent(CommonModule commonModuleParam) {
    this.commonModule = commonModuleParam;
    initialize(commonModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static OnboardingComponent create() {
    return new Builder().build();
  }

  private OnboardingDataProvider getOnboardingDataProvider() {
    // Argument order is fetch status, set item status, mark skipped, then the user account
    // manager.
    return new OnboardingDataProvider(apiServiceProvider, apiServiceProvider2, apiServiceProvider3, CommonModule_GetUserAccountMgrFactory.proxyGetUserAccountMgr(commonModule));
  }

  private CovidSafeDataProvider getCovidSafeDataProvider() {
    // Receives only the fourth provider, the COVID-safe status call.
    return new CovidSafeDataProvider(apiServiceProvider4);
  }

  @SuppressWarnings("KotlinInternal")
  private void initialize(final CommonModule commonModuleParam) {
    // Fetch and set-item calls pair with their own response types, while the skip and COVID-safe
    // calls use VoidResponse.
    this.apiServiceProvider = ApiService_Factory.create(FetchOnboardingStatusCall_Factory.create(), FetchOnboardingStatusResponse_Factory.create());
    this.apiServiceProvider2 = ApiService_Factory.create(SetOnboardingItemStatusCall_Factory.create(), SetOnboardingItemStatusResponse_Factory.create());
    this.apiServiceProvider3 = ApiService_Factory.create(MarkOnboardingAsSkipped_Factory.create(), VoidResponse_Factory.create());
    this.apiServiceProvider4 = ApiService_Factory.create(GetCovidSafeStatusCall_Factory.create(), VoidResponse_Factory.create());
  }

  // Both data providers are built fresh on each call and share no objects.
  @Override
  public OnboardingViewModel getOnboardingMainViewModel() {
    return new OnboardingViewModel(getOnboardingDataProvider(), getCovidSafeDataProvider());
  }

  // Only CommonModule is stored; an OnboardingModule is checked for null and then dropped.
  public static final class Builder {
    private CommonModule commonModule;

    private Builder() {
    }

    public Builder commonModule(CommonModule commonModule) {
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder onboardingModule(OnboardingModule onboardingModule) {
      Preconditions.checkNotNull(onboardingModule);
      return this;
    }

    /**
     * A default CommonModule replaces an unset one, so create() and builder().build() behave
     * alike.
     */
    public OnboardingComponent build() {
      if (commonModule == null) {
        this.commonModule = new CommonModule();
      }
      return new DaggerOnboardingComponent(commonModule);
    }
  }
}

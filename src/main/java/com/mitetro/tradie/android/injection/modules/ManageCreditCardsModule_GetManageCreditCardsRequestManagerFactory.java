/*
 * Supplies ManageCreditCardsRequestManager instances to Dagger by handing the module's provider
 * method an ApiService for the get-credit-cards call. get() takes a service from the stored
 * provider and passes it, with the module, to the static proxy. The proxy calls the module and
 * rejects a null result. create() only wraps the constructor, so this class caches nothing and any
 * reuse depends on how callers wrap it.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.GetCreditCardsCall;
import com.mitetro.tradie.android.ui.billing.managecreditcards.ManageCreditCardsRequestManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManageCreditCardsModule_GetManageCreditCardsRequestManagerFactory implements Provider<ManageCreditCardsRequestManager> {
  private final ManageCreditCardsModule module;

  private final Provider<ApiService<GetCreditCardsCall, VoidResponse>> getCreditCardsServiceProvider;

  public ManageCreditCardsModule_GetManageCreditCardsRequestManagerFactory(ManageCreditCardsModule module, Provider<ApiService<GetCreditCardsCall, VoidResponse>> getCreditCardsServiceProvider) {
    this.module = module;
    this.getCreditCardsServiceProvider = getCreditCardsServiceProvider;
  }

  @Override
  public ManageCreditCardsRequestManager get() {
    // The service provider is asked again on every get(), so whether the same service instance is
    // reused depends on that provider's own scoping.
    return proxyGetManageCreditCardsRequestManager(module, getCreditCardsServiceProvider.get());
  }

  public static ManageCreditCardsModule_GetManageCreditCardsRequestManagerFactory create(ManageCreditCardsModule module, Provider<ApiService<GetCreditCardsCall, VoidResponse>> getCreditCardsServiceProvider) {
    return new ManageCreditCardsModule_GetManageCreditCardsRequestManagerFactory(module, getCreditCardsServiceProvider);
  }

  public static ManageCreditCardsRequestManager proxyGetManageCreditCardsRequestManager(ManageCreditCardsModule instance, ApiService<GetCreditCardsCall, VoidResponse> getCreditCardsService) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null, so callers of get() never receive null.
    return Preconditions.checkNotNull(instance.getManageCreditCardsRequestManager(getCreditCardsService), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Provides BillingViewModel instances: it asks the request manager provider for a manager and
 * passes it to BillingModule.getBillingViewModel. Every get() repeats both steps. The view model
 * and its fresh MutableLiveData are therefore new each time, while the manager is whatever the
 * provider yields on that call.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.tradie.android.ui.billing.BillingRequestManager;
import com.mitetro.tradie.android.ui.billing.BillingViewModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingModule_GetBillingViewModelFactory implements Provider<BillingViewModel> {
  private final BillingModule module;

  private final Provider<BillingRequestManager> billingRequestManagerProvider;

  public BillingModule_GetBillingViewModelFactory(
      BillingModule module, Provider<BillingRequestManager> billingRequestManagerProvider) {
    this.module = module;
    this.billingRequestManagerProvider = billingRequestManagerProvider;
  }

  @Override
  public BillingViewModel get() {
    // The manager is fetched before the module runs, so if that provider throws, no view model is
    // built.
    return proxyGetBillingViewModel(module, billingRequestManagerProvider.get());
  }

  public static BillingModule_GetBillingViewModelFactory create(
      BillingModule module, Provider<BillingRequestManager> billingRequestManagerProvider) {
    return new BillingModule_GetBillingViewModelFactory(module, billingRequestManagerProvider);
  }

  public static BillingViewModel proxyGetBillingViewModel(
      BillingModule instance, BillingRequestManager billingRequestManager) {
    return Preconditions.checkNotNull(
        instance.getBillingViewModel(billingRequestManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

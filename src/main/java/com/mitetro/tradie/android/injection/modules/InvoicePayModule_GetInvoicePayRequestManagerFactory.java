/*
 * Provides InvoicePayRequestManager objects by pulling the credit card API service from its
 * provider and passing it to InvoicePayModule on every get(). Because nothing is cached, each call
 * yields a new manager that holds its own ApiLiveData alongside the service. The shared static
 * proxy turns a null result from the module into a NullPointerException.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.GetCreditCardsCall;
import com.mitetro.tradie.android.ui.billing.invoicedetails.invoicepay.InvoicePayRequestManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InvoicePayModule_GetInvoicePayRequestManagerFactory implements Provider<InvoicePayRequestManager> {
  private final InvoicePayModule module;

  /**
   * Typed for GetCreditCardsCall with VoidResponse, which matches the module method's parameter
   * exactly.
   */
  private final Provider<ApiService<GetCreditCardsCall, VoidResponse>> getCreditCardsServiceProvider;

  public InvoicePayModule_GetInvoicePayRequestManagerFactory(
      InvoicePayModule module,
      Provider<ApiService<GetCreditCardsCall, VoidResponse>> getCreditCardsServiceProvider) {
    this.module = module;
    this.getCreditCardsServiceProvider = getCreditCardsServiceProvider;
  }

  @Override
  public InvoicePayRequestManager get() {
    // Two get() calls mean two provider lookups and two separate managers.
    return proxyGetInvoicePayRequestManager(module, getCreditCardsServiceProvider.get());
  }

  public static InvoicePayModule_GetInvoicePayRequestManagerFactory create(
      InvoicePayModule module,
      Provider<ApiService<GetCreditCardsCall, VoidResponse>> getCreditCardsServiceProvider) {
    return new InvoicePayModule_GetInvoicePayRequestManagerFactory(
        module, getCreditCardsServiceProvider);
  }

  /**
   * Lets code that already holds a service build a null-checked manager without creating a
   * factory.
   */
  public static InvoicePayRequestManager proxyGetInvoicePayRequestManager(
      InvoicePayModule instance,
      ApiService<GetCreditCardsCall, VoidResponse> getCreditCardsService) {
    return Preconditions.checkNotNull(
        instance.getInvoicePayRequestManager(getCreditCardsService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

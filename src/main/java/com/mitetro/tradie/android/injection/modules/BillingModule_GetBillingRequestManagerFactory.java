/*
 * Supplies BillingRequestManager instances through the Provider interface. It fetches the invoice
 * list API service from its provider and hands it to BillingModule. Nothing is cached: each get()
 * resolves the service provider again and calls the module method again, and that method builds a
 * new manager. A null result from the module becomes a NullPointerException and is never returned.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.tradie.android.services.networking.InvoiceListCall;
import com.mitetro.tradie.android.services.networking.InvoiceListResponse;
import com.mitetro.tradie.android.ui.billing.BillingRequestManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingModule_GetBillingRequestManagerFactory implements Provider<BillingRequestManager> {
  private final BillingModule module;

  /**
   * Resolved on every get() rather than at construction, so the service is looked up only when a
   * manager is needed.
   */
  private final Provider<ApiService<InvoiceListCall, InvoiceListResponse>> invoiceListApiServiceProvider;

  public BillingModule_GetBillingRequestManagerFactory(
      BillingModule module,
      Provider<ApiService<InvoiceListCall, InvoiceListResponse>> invoiceListApiServiceProvider) {
    this.module = module;
    this.invoiceListApiServiceProvider = invoiceListApiServiceProvider;
  }

  @Override
  public BillingRequestManager get() {
    return proxyGetBillingRequestManager(module, invoiceListApiServiceProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor. Neither one checks its arguments, so
   * a null module fails only when get() dereferences it.
   */
  public static BillingModule_GetBillingRequestManagerFactory create(
      BillingModule module,
      Provider<ApiService<InvoiceListCall, InvoiceListResponse>> invoiceListApiServiceProvider) {
    return new BillingModule_GetBillingRequestManagerFactory(module, invoiceListApiServiceProvider);
  }

  /**
   * Can be called without a factory instance, and the null check means callers never receive null
   * from this path.
   */
  public static BillingRequestManager proxyGetBillingRequestManager(
      BillingModule instance,
      ApiService<InvoiceListCall, InvoiceListResponse> invoiceListApiService) {
    return Preconditions.checkNotNull(
        instance.getBillingRequestManager(invoiceListApiService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

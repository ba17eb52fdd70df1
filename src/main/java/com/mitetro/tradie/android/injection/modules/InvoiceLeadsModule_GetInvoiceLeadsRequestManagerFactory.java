/*
 * Hands out InvoiceLeadsRequestManager objects through Provider. On each get() it pulls the leads
 * API service from its provider and delegates to InvoiceLeadsModule. Nothing is memoised, so
 * repeated get() calls build separate managers, each with its own ApiLiveData. The static proxy
 * method holds the null check, so get() and direct callers share it.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.InvoiceLeadsListCall;
import com.mitetro.tradie.android.ui.billing.invoicedetails.leads.InvoiceLeadsRequestManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InvoiceLeadsModule_GetInvoiceLeadsRequestManagerFactory implements Provider<InvoiceLeadsRequestManager> {
  private final InvoiceLeadsModule module;

  private final Provider<ApiService<InvoiceLeadsListCall, VoidResponse>> apiServiceProvider;

  public InvoiceLeadsModule_GetInvoiceLeadsRequestManagerFactory(
      InvoiceLeadsModule module,
      Provider<ApiService<InvoiceLeadsListCall, VoidResponse>> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public InvoiceLeadsRequestManager get() {
    // For example, calling get() twice calls apiServiceProvider.get() twice and returns two
    // distinct managers.
    return proxyGetInvoiceLeadsRequestManager(module, apiServiceProvider.get());
  }

  public static InvoiceLeadsModule_GetInvoiceLeadsRequestManagerFactory create(
      InvoiceLeadsModule module,
      Provider<ApiService<InvoiceLeadsListCall, VoidResponse>> apiServiceProvider) {
    return new InvoiceLeadsModule_GetInvoiceLeadsRequestManagerFactory(module, apiServiceProvider);
  }

  /**
   * Throws NullPointerException with the given message if the module returns null.
   */
  public static InvoiceLeadsRequestManager proxyGetInvoiceLeadsRequestManager(
      InvoiceLeadsModule instance, ApiService<InvoiceLeadsListCall, VoidResponse> apiService) {
    return Preconditions.checkNotNull(instance.getInvoiceLeadsRequestManager(apiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}

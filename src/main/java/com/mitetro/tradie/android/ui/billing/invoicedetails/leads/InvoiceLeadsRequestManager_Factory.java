/*
 * Provider that builds an InvoiceLeadsRequestManager from two other providers. get asks both
 * providers for values on each call, so every call yields a new manager, and whether it shares a
 * LiveData or ApiService with earlier ones depends on those providers. create wraps the providers
 * in a factory and newInvoiceLeadsRequestManager builds one directly from given values.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.leads;

import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.pojo.InvoiceLeadsList;
import com.mitetro.tradie.android.services.networking.InvoiceLeadsListCall;

import javax.inject.Provider;

public final class InvoiceLeadsRequestManager_Factory implements Provider<InvoiceLeadsRequestManager> {
  /**
   * Source of the LiveData each new manager writes results into.
   */
  private final Provider<ApiLiveData<InvoiceLeadsList, Void>> invoiceLeadsLiveDataProvider;

  private final Provider<ApiService<InvoiceLeadsListCall, VoidResponse>> apiServiceProvider;

  public InvoiceLeadsRequestManager_Factory(
      Provider<ApiLiveData<InvoiceLeadsList, Void>> invoiceLeadsLiveDataProvider,
      Provider<ApiService<InvoiceLeadsListCall, VoidResponse>> apiServiceProvider) {
    this.invoiceLeadsLiveDataProvider = invoiceLeadsLiveDataProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public InvoiceLeadsRequestManager get() {
    // Argument order matches the constructor: LiveData first, then the ApiService.
    return new InvoiceLeadsRequestManager(invoiceLeadsLiveDataProvider.get(), apiServiceProvider.get());
  }

  public static InvoiceLeadsRequestManager_Factory create(
      Provider<ApiLiveData<InvoiceLeadsList, Void>> invoiceLeadsLiveDataProvider,
      Provider<ApiService<InvoiceLeadsListCall, VoidResponse>> apiServiceProvider) {
    return new InvoiceLeadsRequestManager_Factory(invoiceLeadsLiveDataProvider, apiServiceProvider);
  }

  public static InvoiceLeadsRequestManager newInvoiceLeadsRequestManager(
      ApiLiveData<InvoiceLeadsList, Void> invoiceLeadsLiveData,
      ApiService<InvoiceLeadsListCall, VoidResponse> apiService) {
    return new InvoiceLeadsRequestManager(invoiceLeadsLiveData, apiService);
  }
}

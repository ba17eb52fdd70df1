/*
 * Provider that builds a BillingRequestManager, resolving the invoice list service and the invoice
 * live data from their providers on each get(). The manager's constructor seeds and binds whatever
 * live data it receives. If the live data provider hands out a shared instance, all managers built
 * here write into that one stream of invoice results. create() wraps the two providers, and
 * newBillingRequestManager() builds directly from already resolved instances.
 */
package com.mitetro.tradie.android.ui.billing;

import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.tradie.android.pojo.InvoiceListData;
import com.mitetro.tradie.android.services.networking.InvoiceListCall;
import com.mitetro.tradie.android.services.networking.InvoiceListResponse;

import javax.inject.Provider;

public final class BillingRequestManager_Factory implements Provider<BillingRequestManager> {
  private final Provider<ApiService<InvoiceListCall, InvoiceListResponse>> invoiceListServiceProvider;

  private final Provider<ApiLiveData<InvoiceListData, Void>> invoiceListLiveDataProvider;

  public BillingRequestManager_Factory(
      Provider<ApiService<InvoiceListCall, InvoiceListResponse>> invoiceListServiceProvider,
      Provider<ApiLiveData<InvoiceListData, Void>> invoiceListLiveDataProvider) {
    this.invoiceListServiceProvider = invoiceListServiceProvider;
    this.invoiceListLiveDataProvider = invoiceListLiveDataProvider;
  }

  @Override
  public BillingRequestManager get() {
    // Both dependencies are resolved afresh on each call, the service before the live data.
    return newBillingRequestManager(invoiceListServiceProvider.get(), invoiceListLiveDataProvider.get());
  }

  public static BillingRequestManager_Factory create(
      Provider<ApiService<InvoiceListCall, InvoiceListResponse>> invoiceListServiceProvider,
      Provider<ApiLiveData<InvoiceListData, Void>> invoiceListLiveDataProvider) {
    return new BillingRequestManager_Factory(invoiceListServiceProvider, invoiceListLiveDataProvider);
  }

  public static BillingRequestManager newBillingRequestManager(
      ApiService<InvoiceListCall, InvoiceListResponse> invoiceListService,
      ApiLiveData<InvoiceListData, Void> invoiceListLiveData) {
    return new BillingRequestManager(invoiceListService, invoiceListLiveData);
  }
}

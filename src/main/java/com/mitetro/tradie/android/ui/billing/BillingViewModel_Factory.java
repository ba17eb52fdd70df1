/*
 * Creates BillingViewModel instances for dependency injection. Each get() asks the two stored
 * providers for a BillingRequestManager and an outstanding-invoice LiveData and passes them to the
 * constructor. create wraps the given providers in a new factory, and newBillingViewModel builds a
 * view model straight from dependencies that are already resolved.
 */
package com.mitetro.tradie.android.ui.billing;

import androidx.lifecycle.MutableLiveData;

import com.mitetro.tradie.android.pojo.Invoice;

import java.util.List;

import javax.inject.Provider;

public final class BillingViewModel_Factory implements Provider<BillingViewModel> {
  private final Provider<BillingRequestManager> billingRequestManagerProvider;

  private final Provider<MutableLiveData<List<Invoice>>> outstandingInvoiceListLiveDataProvider;

  public BillingViewModel_Factory(Provider<BillingRequestManager> billingRequestManagerProvider,
      Provider<MutableLiveData<List<Invoice>>> outstandingInvoiceListLiveDataProvider) {
    this.billingRequestManagerProvider = billingRequestManagerProvider;
    this.outstandingInvoiceListLiveDataProvider = outstandingInvoiceListLiveDataProvider;
  }

  /**
   * Both providers are queried on every call, so the providers' own scoping decides whether view
   * models share a manager or a LiveData.
   */
  @Override
  public BillingViewModel get() {
    return new BillingViewModel(
        billingRequestManagerProvider.get(), outstandingInvoiceListLiveDataProvider.get());
  }

  public static BillingViewModel_Factory create(
      Provider<BillingRequestManager> billingRequestManagerProvider,
      Provider<MutableLiveData<List<Invoice>>> outstandingInvoiceListLiveDataProvider) {
    return new BillingViewModel_Factory(
        billingRequestManagerProvider, outstandingInvoiceListLiveDataProvider);
  }

  public static BillingViewModel newBillingViewModel(BillingRequestManager pBillRequestManager,
      MutableLiveData<List<Invoice>> pOutstandingInvoiceListLiveData) {
    return new BillingViewModel(pBillRequestManager, pOutstandingInvoiceListLiveData);
  }
}

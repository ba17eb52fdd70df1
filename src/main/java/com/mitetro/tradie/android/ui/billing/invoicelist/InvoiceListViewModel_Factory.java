/*
 * Builds InvoiceListViewModel instances as a javax.inject Provider. Each call to get pulls a
 * repository and a BillingRequestManager from the injected providers and constructs a new view
 * model with them. Whether those dependencies are shared between view models depends on the
 * providers. create builds the factory from providers, and newInvoiceListViewModel builds a view
 * model directly from ready instances.
 */
package com.mitetro.tradie.android.ui.billing.invoicelist;

import com.mitetro.tradie.android.ui.billing.BillingRequestManager;

import javax.inject.Provider;

public final class InvoiceListViewModel_Factory implements Provider<InvoiceListViewModel> {
  private final Provider<InvoiceListRepository> invoiceListRepositoryProvider;

  private final Provider<BillingRequestManager> billingRequestManagerProvider;

  public InvoiceListViewModel_Factory(
      Provider<InvoiceListRepository> invoiceListRepositoryProvider,
      Provider<BillingRequestManager> billingRequestManagerProvider) {
    this.invoiceListRepositoryProvider = invoiceListRepositoryProvider;
    this.billingRequestManagerProvider = billingRequestManagerProvider;
  }

  @Override
  public InvoiceListViewModel get() {
    // Dependencies are resolved in constructor order, repository first, on every call.
    return newInvoiceListViewModel(invoiceListRepositoryProvider.get(), billingRequestManagerProvider.get());
  }

  public static InvoiceListViewModel_Factory create(
      Provider<InvoiceListRepository> invoiceListRepositoryProvider,
      Provider<BillingRequestManager> billingRequestManagerProvider) {
    return new InvoiceListViewModel_Factory(invoiceListRepositoryProvider, billingRequestManagerProvider);
  }

  public static InvoiceListViewModel newInvoiceListViewModel(
      InvoiceListRepository invoiceListRepository, BillingRequestManager billingRequestManager) {
    return new InvoiceListViewModel(invoiceListRepository, billingRequestManager);
  }
}

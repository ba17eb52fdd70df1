/*
 * Provider of InvoiceLeadsViewModel: get builds a new ViewModel around whatever manager the
 * wrapped provider returns, create builds the factory from that provider, and
 * newInvoiceLeadsViewModel skips providers and wraps a given manager.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.leads;

import javax.inject.Provider;

public final class InvoiceLeadsViewModel_Factory implements Provider<InvoiceLeadsViewModel> {
  private final Provider<InvoiceLeadsRequestManager> invoiceLeadsRequestManagerProvider;

  public InvoiceLeadsViewModel_Factory(
      Provider<InvoiceLeadsRequestManager> invoiceLeadsRequestManagerProvider) {
    this.invoiceLeadsRequestManagerProvider = invoiceLeadsRequestManagerProvider;
  }

  @Override
  public InvoiceLeadsViewModel get() {
    // Each call constructs a new ViewModel; no instance is cached here.
    return new InvoiceLeadsViewModel(invoiceLeadsRequestManagerProvider.get());
  }

  public static InvoiceLeadsViewModel_Factory create(
      Provider<InvoiceLeadsRequestManager> invoiceLeadsRequestManagerProvider) {
    return new InvoiceLeadsViewModel_Factory(invoiceLeadsRequestManagerProvider);
  }

  public static InvoiceLeadsViewModel newInvoiceLeadsViewModel(
      InvoiceLeadsRequestManager invoiceLeadsRequestManager) {
    return new InvoiceLeadsViewModel(invoiceLeadsRequestManager);
  }
}

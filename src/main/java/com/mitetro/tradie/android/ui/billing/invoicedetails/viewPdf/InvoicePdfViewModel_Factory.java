/*
 * A Provider that builds a new InvoicePdfViewModel on each get, passing in a request manager taken
 * from the supplied provider; the static helpers create the factory or build a view model
 * directly.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.viewPdf;

import javax.inject.Provider;

public final class InvoicePdfViewModel_Factory implements Provider<InvoicePdfViewModel> {
  private final Provider<InvoicePdfFileRequestManager> invoicePdfFileRequestManagerProvider;

  public InvoicePdfViewModel_Factory(
      Provider<InvoicePdfFileRequestManager> invoicePdfFileRequestManagerProvider) {
    this.invoicePdfFileRequestManagerProvider = invoicePdfFileRequestManagerProvider;
  }

  @Override
  public InvoicePdfViewModel get() {
    // Whether view models share a request manager, and so its LiveData, depends on what the
    // supplied provider returns on each call.
    return new InvoicePdfViewModel(invoicePdfFileRequestManagerProvider.get());
  }

  public static InvoicePdfViewModel_Factory create(
      Provider<InvoicePdfFileRequestManager> invoicePdfFileRequestManagerProvider) {
    return new InvoicePdfViewModel_Factory(invoicePdfFileRequestManagerProvider);
  }

  public static InvoicePdfViewModel newInvoicePdfViewModel(
      InvoicePdfFileRequestManager invoicePdfFileRequestManager) {
    return new InvoicePdfViewModel(invoicePdfFileRequestManager);
  }
}

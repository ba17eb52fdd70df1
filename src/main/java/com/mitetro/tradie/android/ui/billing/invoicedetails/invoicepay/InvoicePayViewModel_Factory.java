/*
 * Builds InvoicePayViewModel instances for Dagger. get obtains a request manager and a
 * card-details LiveData from their providers on each call, so every view model gets whatever those
 * providers return at that moment. newInvoicePayViewModel takes both objects directly.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.invoicepay;

import com.mitetro.common.android.pojo.CreditCardDetails;
import com.mitetro.common.android.services.networking.ApiLiveData;

import javax.inject.Provider;

public final class InvoicePayViewModel_Factory implements Provider<InvoicePayViewModel> {
  private final Provider<InvoicePayRequestManager> invoicePayRequestManagerProvider;

  private final Provider<ApiLiveData<CreditCardDetails, Void>> tradieCardDetailsLiveDataProvider;

  public InvoicePayViewModel_Factory(
      Provider<InvoicePayRequestManager> invoicePayRequestManagerProvider,
      Provider<ApiLiveData<CreditCardDetails, Void>> tradieCardDetailsLiveDataProvider) {
    this.invoicePayRequestManagerProvider = invoicePayRequestManagerProvider;
    this.tradieCardDetailsLiveDataProvider = tradieCardDetailsLiveDataProvider;
  }

  @Override
  public InvoicePayViewModel get() {
    // When the provider makes a new manager, its constructor publishes the placeholder card before
    // the view model exists.
    return new InvoicePayViewModel(invoicePayRequestManagerProvider.get(), tradieCardDetailsLiveDataProvider.get());
  }

  /**
   * Holds the providers only; nothing is created until get is called.
   */
  public static InvoicePayViewModel_Factory create(
      Provider<InvoicePayRequestManager> invoicePayRequestManagerProvider,
      Provider<ApiLiveData<CreditCardDetails, Void>> tradieCardDetailsLiveDataProvider) {
    return new InvoicePayViewModel_Factory(invoicePayRequestManagerProvider, tradieCardDetailsLiveDataProvider);
  }

  /** Proxies {@link InvoicePayViewModel#InvoicePayViewModel(InvoicePayRequestManager, ApiLiveData)}. */
  public static InvoicePayViewModel newInvoicePayViewModel(
      InvoicePayRequestManager invoicePayRequestManager,
      ApiLiveData<CreditCardDetails, Void> tradieCardDetailsLiveData) {
    return new InvoicePayViewModel(invoicePayRequestManager, tradieCardDetailsLiveData);
  }
}

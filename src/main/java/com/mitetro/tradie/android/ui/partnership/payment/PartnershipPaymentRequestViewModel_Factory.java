/*
 * Supplies PartnershipPaymentRequestViewModel instances from providers of its three data
 * providers. get resolves them and passes the instances to the static
 * newPartnershipPaymentRequestViewModel, which calls the constructor.
 * DaggerPartnershipPaymentRequestComponent builds the same view model by calling the constructor
 * itself rather than through this factory.
 */
package com.mitetro.tradie.android.ui.partnership.payment;

import com.mitetro.tradie.android.ui.tradieprofile.credentials.abn.AbnDataProvider;

import javax.inject.Provider;

public final class PartnershipPaymentRequestViewModel_Factory implements Provider<PartnershipPaymentRequestViewModel> {
  private final Provider<AbnDataProvider> abnDataProvider;

  private final Provider<AcceptedQuoteDataProvider> acceptedQuoteDataProvider;

  /**
   * Supplies the invoice data provider that fills the constructor's third parameter.
   */
  private final Provider<PartnershipInvoiceDataProvider> createInvoiceDataProvider;

  public PartnershipPaymentRequestViewModel_Factory(
      Provider<AbnDataProvider> abnDataProvider,
      Provider<AcceptedQuoteDataProvider> acceptedQuoteDataProvider,
      Provider<PartnershipInvoiceDataProvider> createInvoiceDataProvider) {
    this.abnDataProvider = abnDataProvider;
    this.acceptedQuoteDataProvider = acceptedQuoteDataProvider;
    this.createInvoiceDataProvider = createInvoiceDataProvider;
  }

  @Override
  public PartnershipPaymentRequestViewModel get() {
    return newPartnershipPaymentRequestViewModel(abnDataProvider.get(), acceptedQuoteDataProvider.get(), createInvoiceDataProvider.get());
  }

  public static PartnershipPaymentRequestViewModel_Factory create(
      Provider<AbnDataProvider> abnDataProvider,
      Provider<AcceptedQuoteDataProvider> acceptedQuoteDataProvider,
      Provider<PartnershipInvoiceDataProvider> createInvoiceDataProvider) {
    return new PartnershipPaymentRequestViewModel_Factory(abnDataProvider, acceptedQuoteDataProvider, createInvoiceDataProvider);
  }

  public static PartnershipPaymentRequestViewModel newPartnershipPaymentRequestViewModel(
      AbnDataProvider abnDataProvider, AcceptedQuoteDataProvider acceptedQuoteDataProvider,
      PartnershipInvoiceDataProvider createInvoiceDataProvider) {
    return new PartnershipPaymentRequestViewModel(abnDataProvider, acceptedQuoteDataProvider, createInvoiceDataProvider);
  }
}

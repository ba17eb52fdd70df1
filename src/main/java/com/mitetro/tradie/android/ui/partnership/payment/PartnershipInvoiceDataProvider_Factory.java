/*
 * Supplies PartnershipInvoiceDataProvider instances around one provider of the ApiService that
 * pairs CreateInvoiceCall with CreateInvoiceResponse; create builds the factory and get delegates
 * to newPartnershipInvoiceDataProvider.
 */
package com.mitetro.tradie.android.ui.partnership.payment;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.tradie.android.services.networking.partnership.payment.CreateInvoiceCall;
import com.mitetro.tradie.android.services.networking.partnership.payment.CreateInvoiceResponse;

import javax.inject.Provider;

public final class PartnershipInvoiceDataProvider_Factory implements Provider<PartnershipInvoiceDataProvider> {
  private final Provider<ApiService<CreateInvoiceCall, CreateInvoiceResponse>> invoiceDataProvider;

  public PartnershipInvoiceDataProvider_Factory(
      Provider<ApiService<CreateInvoiceCall, CreateInvoiceResponse>> invoiceDataProvider) {
    this.invoiceDataProvider = invoiceDataProvider;
  }

  @Override
  public PartnershipInvoiceDataProvider get() {
    return newPartnershipInvoiceDataProvider(invoiceDataProvider);
  }

  public static PartnershipInvoiceDataProvider_Factory create(
      Provider<ApiService<CreateInvoiceCall, CreateInvoiceResponse>> invoiceDataProvider) {
    return new PartnershipInvoiceDataProvider_Factory(invoiceDataProvider);
  }

  /**
   * Callable directly when a service provider is already at hand, bypassing the factory object.
   */
  public static PartnershipInvoiceDataProvider newPartnershipInvoiceDataProvider(
      Provider<ApiService<CreateInvoiceCall, CreateInvoiceResponse>> invoiceDataProvider) {
    return new PartnershipInvoiceDataProvider(invoiceDataProvider);
  }
}

/*
 * Provides GetSinglePaymentInvoiceCall objects through the javax.inject Provider interface. Both
 * get and newGetSinglePaymentInvoiceCall construct a new call each time, and create returns the
 * one shared factory instance.
 */
package com.mitetro.common.android.services.networking.calls.payments;

import javax.inject.Provider;

public final class GetSinglePaymentInvoiceCall_Factory implements Provider<GetSinglePaymentInvoiceCall> {
  private static final GetSinglePaymentInvoiceCall_Factory INSTANCE = new GetSinglePaymentInvoiceCall_Factory();

  @Override
  public GetSinglePaymentInvoiceCall get() {
    return new GetSinglePaymentInvoiceCall();
  }

  public static GetSinglePaymentInvoiceCall_Factory create() {
    return INSTANCE;
  }

  public static GetSinglePaymentInvoiceCall newGetSinglePaymentInvoiceCall() {
    return new GetSinglePaymentInvoiceCall();
  }
}

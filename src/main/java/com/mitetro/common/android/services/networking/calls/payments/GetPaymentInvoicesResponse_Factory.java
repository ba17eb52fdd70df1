/*
 * Provides GetPaymentInvoicesResponse processors through the javax.inject Provider interface. Both
 * get and newGetPaymentInvoicesResponse build a new processor each time, and create hands back the
 * one shared factory instance.
 */
package com.mitetro.common.android.services.networking.calls.payments;

import javax.inject.Provider;

public final class GetPaymentInvoicesResponse_Factory implements Provider<GetPaymentInvoicesResponse> {
  private static final GetPaymentInvoicesResponse_Factory INSTANCE = new GetPaymentInvoicesResponse_Factory();

  @Override
  public GetPaymentInvoicesResponse get() {
    return new GetPaymentInvoicesResponse();
  }

  public static GetPaymentInvoicesResponse_Factory create() {
    return INSTANCE;
  }

  public static GetPaymentInvoicesResponse newGetPaymentInvoicesResponse() {
    return new GetPaymentInvoicesResponse();
  }
}

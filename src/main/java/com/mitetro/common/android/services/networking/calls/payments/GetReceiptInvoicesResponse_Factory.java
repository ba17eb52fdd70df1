/*
 * Provides GetReceiptInvoicesResponse processors through the javax.inject Provider interface. Both
 * get and newGetReceiptInvoicesResponse build a new processor each time, and create hands back the
 * one shared factory instance.
 */
package com.mitetro.common.android.services.networking.calls.payments;

import javax.inject.Provider;

public final class GetReceiptInvoicesResponse_Factory implements Provider<GetReceiptInvoicesResponse> {
  private static final GetReceiptInvoicesResponse_Factory INSTANCE = new GetReceiptInvoicesResponse_Factory();

  @Override
  public GetReceiptInvoicesResponse get() {
    return new GetReceiptInvoicesResponse();
  }

  public static GetReceiptInvoicesResponse_Factory create() {
    return INSTANCE;
  }

  public static GetReceiptInvoicesResponse newGetReceiptInvoicesResponse() {
    return new GetReceiptInvoicesResponse();
  }
}

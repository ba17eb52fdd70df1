/*
 * Provides GetPaymentInvoicesCall objects as a javax.inject Provider. Both get and
 * newGetPaymentInvoicesCall construct a new call, and create returns the single static factory.
 */
package com.mitetro.common.android.services.networking.calls.payments;

import javax.inject.Provider;

public final class GetPaymentInvoicesCall_Factory implements Provider<GetPaymentInvoicesCall> {
  private static final GetPaymentInvoicesCall_Factory INSTANCE = new GetPaymentInvoicesCall_Factory();

  @Override
  public GetPaymentInvoicesCall get() {
    return new GetPaymentInvoicesCall();
  }

  public static GetPaymentInvoicesCall_Factory create() {
    return INSTANCE;
  }

  public static GetPaymentInvoicesCall newGetPaymentInvoicesCall() {
    return new GetPaymentInvoicesCall();
  }
}

/*
 * Provides GetPaymentReceiptCall objects as a javax.inject Provider. Both get and
 * newGetPaymentReceiptCall construct a fresh call, and create returns the single static factory.
 */
package com.mitetro.common.android.services.networking.calls.payments;

import javax.inject.Provider;

public final class GetPaymentReceiptCall_Factory implements Provider<GetPaymentReceiptCall> {
  private static final GetPaymentReceiptCall_Factory INSTANCE = new GetPaymentReceiptCall_Factory();

  @Override
  public GetPaymentReceiptCall get() {
    return new GetPaymentReceiptCall();
  }

  public static GetPaymentReceiptCall_Factory create() {
    return INSTANCE;
  }

  public static GetPaymentReceiptCall newGetPaymentReceiptCall() {
    return new GetPaymentReceiptCall();
  }
}

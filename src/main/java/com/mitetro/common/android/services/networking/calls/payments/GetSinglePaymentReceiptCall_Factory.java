/*
 * Provides GetSinglePaymentReceiptCall objects through the javax.inject Provider interface. Both
 * get and newGetSinglePaymentReceiptCall construct a new call each time, and create returns the
 * one shared factory instance.
 */
package com.mitetro.common.android.services.networking.calls.payments;

import javax.inject.Provider;

public final class GetSinglePaymentReceiptCall_Factory implements Provider<GetSinglePaymentReceiptCall> {
  private static final GetSinglePaymentReceiptCall_Factory INSTANCE = new GetSinglePaymentReceiptCall_Factory();

  @Override
  public GetSinglePaymentReceiptCall get() {
    return new GetSinglePaymentReceiptCall();
  }

  public static GetSinglePaymentReceiptCall_Factory create() {
    return INSTANCE;
  }

  public static GetSinglePaymentReceiptCall newGetSinglePaymentReceiptCall() {
    return new GetSinglePaymentReceiptCall();
  }
}

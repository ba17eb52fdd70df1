/*
 * Provides CheckPendingPaymentCall objects as a javax.inject Provider. Both get and
 * newCheckPendingPaymentCall build a fresh call whose lateinit payload is still unset, so the
 * caller must assign it before the request is built.
 */
package com.mitetro.common.android.services.networking.calls.payments;

import javax.inject.Provider;

public final class CheckPendingPaymentCall_Factory implements Provider<CheckPendingPaymentCall> {
  private static final CheckPendingPaymentCall_Factory INSTANCE = new CheckPendingPaymentCall_Factory();

  @Override
  public CheckPendingPaymentCall get() {
    return new CheckPendingPaymentCall();
  }

  public static CheckPendingPaymentCall_Factory create() {
    return INSTANCE;
  }

  public static CheckPendingPaymentCall newCheckPendingPaymentCall() {
    return new CheckPendingPaymentCall();
  }
}

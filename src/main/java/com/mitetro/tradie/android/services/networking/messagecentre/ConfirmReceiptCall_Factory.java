package com.mitetro.tradie.android.services.networking.messagecentre;

import javax.inject.Provider;

/**
 * Supplies ConfirmReceiptCall objects for injection. get and newConfirmReceiptCall each build a
 * fresh instance, while create always returns the one shared factory.
 */
public final class ConfirmReceiptCall_Factory implements Provider<ConfirmReceiptCall> {
  private static final ConfirmReceiptCall_Factory INSTANCE = new ConfirmReceiptCall_Factory();

  @Override
  public ConfirmReceiptCall get() {
    return new ConfirmReceiptCall();
  }

  public static ConfirmReceiptCall_Factory create() {
    return INSTANCE;
  }

  public static ConfirmReceiptCall newConfirmReceiptCall() {
    return new ConfirmReceiptCall();
  }
}

package com.mitetro.tradie.android.services.networking.messagecentre;

import javax.inject.Provider;

/**
 * Supplies CancelInvoiceCall objects for injection. get and newCancelInvoiceCall each build a
 * fresh instance, while create always returns the one shared factory.
 */
public final class CancelInvoiceCall_Factory implements Provider<CancelInvoiceCall> {
  private static final CancelInvoiceCall_Factory INSTANCE = new CancelInvoiceCall_Factory();

  @Override
  public CancelInvoiceCall get() {
    return new CancelInvoiceCall();
  }

  public static CancelInvoiceCall_Factory create() {
    return INSTANCE;
  }

  public static CancelInvoiceCall newCancelInvoiceCall() {
    return new CancelInvoiceCall();
  }
}

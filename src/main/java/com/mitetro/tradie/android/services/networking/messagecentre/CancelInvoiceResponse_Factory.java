package com.mitetro.tradie.android.services.networking.messagecentre;

import javax.inject.Provider;

/**
 * Supplies CancelInvoiceResponse processors for injection. get and newCancelInvoiceResponse build
 * a new processor on every call, while create hands back the single shared factory.
 */
public final class CancelInvoiceResponse_Factory implements Provider<CancelInvoiceResponse> {
  private static final CancelInvoiceResponse_Factory INSTANCE = new CancelInvoiceResponse_Factory();

  @Override
  public CancelInvoiceResponse get() {
    return new CancelInvoiceResponse();
  }

  public static CancelInvoiceResponse_Factory create() {
    return INSTANCE;
  }

  public static CancelInvoiceResponse newCancelInvoiceResponse() {
    return new CancelInvoiceResponse();
  }
}

/*
 * Provider for InvoiceListResponse: get() and newInvoiceListResponse() build a new processor each
 * time, and create() returns the single static factory.
 */
package com.mitetro.tradie.android.services.networking;

import javax.inject.Provider;

public final class InvoiceListResponse_Factory implements Provider<InvoiceListResponse> {
  private static final InvoiceListResponse_Factory INSTANCE = new InvoiceListResponse_Factory();

  @Override
  public InvoiceListResponse get() {
    return new InvoiceListResponse();
  }

  public static InvoiceListResponse_Factory create() {
    return INSTANCE;
  }

  public static InvoiceListResponse newInvoiceListResponse() {
    return new InvoiceListResponse();
  }
}

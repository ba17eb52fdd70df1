/*
 * Provider for InvoiceListCall: get() and newInvoiceListCall() build a new call each time, and
 * create() returns one shared factory.
 */
package com.mitetro.tradie.android.services.networking;

import javax.inject.Provider;

public final class InvoiceListCall_Factory implements Provider<InvoiceListCall> {
  private static final InvoiceListCall_Factory INSTANCE = new InvoiceListCall_Factory();

  @Override
  public InvoiceListCall get() {
    return new InvoiceListCall();
  }

  public static InvoiceListCall_Factory create() {
    return INSTANCE;
  }

  public static InvoiceListCall newInvoiceListCall() {
    return new InvoiceListCall();
  }
}

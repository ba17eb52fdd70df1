/*
 * Provider for InvoiceLeadsListCall: get() and newInvoiceLeadsListCall() each return a new call,
 * and create() always returns the single static factory.
 */
package com.mitetro.tradie.android.services.networking;

import javax.inject.Provider;

public final class InvoiceLeadsListCall_Factory implements Provider<InvoiceLeadsListCall> {
  private static final InvoiceLeadsListCall_Factory INSTANCE = new InvoiceLeadsListCall_Factory();

  @Override
  public InvoiceLeadsListCall get() {
    return new InvoiceLeadsListCall();
  }

  public static InvoiceLeadsListCall_Factory create() {
    return INSTANCE;
  }

  public static InvoiceLeadsListCall newInvoiceLeadsListCall() {
    return new InvoiceLeadsListCall();
  }
}

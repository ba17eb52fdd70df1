/*
 * Supplies CreateInvoiceCall for dependency injection. get() and newCreateInvoiceCall() each build
 * a new call with no arguments.
 */
package com.mitetro.tradie.android.services.networking.partnership.payment;

import javax.inject.Provider;

public final class CreateInvoiceCall_Factory implements Provider<CreateInvoiceCall> {
  /**
   * Stateless, so create() returns this same factory on every call.
   */
  private static final CreateInvoiceCall_Factory INSTANCE = new CreateInvoiceCall_Factory();

  @Override
  public CreateInvoiceCall get() {
    return new CreateInvoiceCall();
  }

  public static CreateInvoiceCall_Factory create() {
    return INSTANCE;
  }

  public static CreateInvoiceCall newCreateInvoiceCall() {
    return new CreateInvoiceCall();
  }
}

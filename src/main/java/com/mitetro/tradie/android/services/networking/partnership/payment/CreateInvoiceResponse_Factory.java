/*
 * Supplies CreateInvoiceResponse for dependency injection. get() and newCreateInvoiceResponse()
 * each build a fresh response with no arguments.
 */
package com.mitetro.tradie.android.services.networking.partnership.payment;

import javax.inject.Provider;

public final class CreateInvoiceResponse_Factory implements Provider<CreateInvoiceResponse> {
  /**
   * The factory holds no state, so create() shares this single instance.
   */
  private static final CreateInvoiceResponse_Factory INSTANCE = new CreateInvoiceResponse_Factory();

  @Override
  public CreateInvoiceResponse get() {
    return new CreateInvoiceResponse();
  }

  public static CreateInvoiceResponse_Factory create() {
    return INSTANCE;
  }

  public static CreateInvoiceResponse newCreateInvoiceResponse() {
    return new CreateInvoiceResponse();
  }
}

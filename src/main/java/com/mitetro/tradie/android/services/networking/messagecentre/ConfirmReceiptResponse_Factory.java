package com.mitetro.tradie.android.services.networking.messagecentre;

import javax.inject.Provider;

/**
 * Supplies ConfirmReceiptResponse processors for injection. get and newConfirmReceiptResponse
 * build a new processor on every call, while create hands back the single shared factory.
 */
public final class ConfirmReceiptResponse_Factory implements Provider<ConfirmReceiptResponse> {
  private static final ConfirmReceiptResponse_Factory INSTANCE = new ConfirmReceiptResponse_Factory();

  @Override
  public ConfirmReceiptResponse get() {
    return new ConfirmReceiptResponse();
  }

  public static ConfirmReceiptResponse_Factory create() {
    return INSTANCE;
  }

  public static ConfirmReceiptResponse newConfirmReceiptResponse() {
    return new ConfirmReceiptResponse();
  }
}

/*
 * Provides GetVerifyPinCall objects for dependency injection: create() always returns the single
 * shared factory, and get() and newGetVerifyPinCall() each construct a new call on every request.
 */
package com.mitetro.tradie.android.services.networking.userauthentication;

import javax.inject.Provider;

public final class GetVerifyPinCall_Factory implements Provider<GetVerifyPinCall> {
  private static final GetVerifyPinCall_Factory INSTANCE = new GetVerifyPinCall_Factory();

  @Override
  public GetVerifyPinCall get() {
    return new GetVerifyPinCall();
  }

  public static GetVerifyPinCall_Factory create() {
    return INSTANCE;
  }

  public static GetVerifyPinCall newGetVerifyPinCall() {
    return new GetVerifyPinCall();
  }
}

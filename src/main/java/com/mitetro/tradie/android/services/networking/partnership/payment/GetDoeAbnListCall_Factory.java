/*
 * Supplies GetDoeAbnListCall for dependency injection. get() and newGetDoeAbnListCall() each
 * construct a new call with no arguments.
 */
package com.mitetro.tradie.android.services.networking.partnership.payment;

import javax.inject.Provider;

public final class GetDoeAbnListCall_Factory implements Provider<GetDoeAbnListCall> {
  /**
   * Stateless, so create() returns this shared factory every time.
   */
  private static final GetDoeAbnListCall_Factory INSTANCE = new GetDoeAbnListCall_Factory();

  @Override
  public GetDoeAbnListCall get() {
    return new GetDoeAbnListCall();
  }

  public static GetDoeAbnListCall_Factory create() {
    return INSTANCE;
  }

  public static GetDoeAbnListCall newGetDoeAbnListCall() {
    return new GetDoeAbnListCall();
  }
}

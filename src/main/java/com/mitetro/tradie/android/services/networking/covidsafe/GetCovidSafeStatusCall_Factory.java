/*
 * Supplies a fresh GetCovidSafeStatusCall on every request, through the shared factory's get() or
 * directly through the static constructor method.
 */
package com.mitetro.tradie.android.services.networking.covidsafe;

import javax.inject.Provider;

public final class GetCovidSafeStatusCall_Factory implements Provider<GetCovidSafeStatusCall> {
  /**
   * One shared instance is enough because the factory has no instance fields.
   */
  private static final GetCovidSafeStatusCall_Factory INSTANCE = new GetCovidSafeStatusCall_Factory();

  @Override
  public GetCovidSafeStatusCall get() {
    return new GetCovidSafeStatusCall();
  }

  public static GetCovidSafeStatusCall_Factory create() {
    return INSTANCE;
  }

  public static GetCovidSafeStatusCall newGetCovidSafeStatusCall() {
    return new GetCovidSafeStatusCall();
  }
}

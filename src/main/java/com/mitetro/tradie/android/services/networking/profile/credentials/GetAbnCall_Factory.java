/*
 * Hands out GetAbnCall objects for injection: create() returns the one shared factory, while get()
 * and newGetAbnCall() each build a fresh GetAbnCall.
 */
package com.mitetro.tradie.android.services.networking.profile.credentials;

import javax.inject.Provider;

public final class GetAbnCall_Factory implements Provider<GetAbnCall> {
  private static final GetAbnCall_Factory INSTANCE = new GetAbnCall_Factory();

  @Override
  public GetAbnCall get() {
    return new GetAbnCall();
  }

  public static GetAbnCall_Factory create() {
    return INSTANCE;
  }

  public static GetAbnCall newGetAbnCall() {
    return new GetAbnCall();
  }
}

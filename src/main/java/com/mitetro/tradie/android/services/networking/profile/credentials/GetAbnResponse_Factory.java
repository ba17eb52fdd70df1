/*
 * Provides GetAbnResponse objects for dependency injection: create() always returns the single
 * shared factory, and get() and newGetAbnResponse() construct a new response on every call.
 */
package com.mitetro.tradie.android.services.networking.profile.credentials;

import javax.inject.Provider;

public final class GetAbnResponse_Factory implements Provider<GetAbnResponse> {
  private static final GetAbnResponse_Factory INSTANCE = new GetAbnResponse_Factory();

  @Override
  public GetAbnResponse get() {
    return new GetAbnResponse();
  }

  public static GetAbnResponse_Factory create() {
    return INSTANCE;
  }

  public static GetAbnResponse newGetAbnResponse() {
    return new GetAbnResponse();
  }
}

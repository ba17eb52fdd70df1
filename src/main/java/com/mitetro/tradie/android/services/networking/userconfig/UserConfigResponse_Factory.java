/*
 * Provides UserConfigResponse objects for dependency injection: create() always returns the single
 * shared factory, and get() and newUserConfigResponse() construct a new response on every call.
 */
package com.mitetro.tradie.android.services.networking.userconfig;

import javax.inject.Provider;

public final class UserConfigResponse_Factory implements Provider<UserConfigResponse> {
  private static final UserConfigResponse_Factory INSTANCE = new UserConfigResponse_Factory();

  @Override
  public UserConfigResponse get() {
    return new UserConfigResponse();
  }

  public static UserConfigResponse_Factory create() {
    return INSTANCE;
  }

  public static UserConfigResponse newUserConfigResponse() {
    return new UserConfigResponse();
  }
}

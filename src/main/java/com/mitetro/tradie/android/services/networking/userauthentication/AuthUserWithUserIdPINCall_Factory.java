/*
 * Provides AuthUserWithUserIdPINCall objects for dependency injection: create() returns one shared
 * factory, while get() and the static builder construct a new call each time.
 */
package com.mitetro.tradie.android.services.networking.userauthentication;

import javax.inject.Provider;

public final class AuthUserWithUserIdPINCall_Factory implements Provider<AuthUserWithUserIdPINCall> {
  private static final AuthUserWithUserIdPINCall_Factory INSTANCE = new AuthUserWithUserIdPINCall_Factory();

  @Override
  public AuthUserWithUserIdPINCall get() {
    // Returns a new object on every call rather than reusing one, so callers never share a call.
    return new AuthUserWithUserIdPINCall();
  }

  public static AuthUserWithUserIdPINCall_Factory create() {
    return INSTANCE;
  }

  public static AuthUserWithUserIdPINCall newAuthUserWithUserIdPINCall() {
    return new AuthUserWithUserIdPINCall();
  }
}

/*
 * Provides AuthUserWithEmailPasswordCall objects for dependency injection: create() returns one
 * shared factory, while get() and the static builder construct a new call each time.
 */
package com.mitetro.tradie.android.services.networking.userauthentication;

import javax.inject.Provider;

public final class AuthUserWithEmailPasswordCall_Factory implements Provider<AuthUserWithEmailPasswordCall> {
  /**
   * The factory holds no state, so this one static instance serves every caller of create().
   */
  private static final AuthUserWithEmailPasswordCall_Factory INSTANCE = new AuthUserWithEmailPasswordCall_Factory();

  @Override
  public AuthUserWithEmailPasswordCall get() {
    return new AuthUserWithEmailPasswordCall();
  }

  public static AuthUserWithEmailPasswordCall_Factory create() {
    return INSTANCE;
  }

  public static AuthUserWithEmailPasswordCall newAuthUserWithEmailPasswordCall() {
    return new AuthUserWithEmailPasswordCall();
  }
}

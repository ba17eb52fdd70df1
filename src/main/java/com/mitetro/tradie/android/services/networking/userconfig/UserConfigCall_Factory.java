/*
 * Hands out UserConfigCall objects for injection: create() returns the one shared factory, while
 * get() and newUserConfigCall() each build a fresh UserConfigCall.
 */
package com.mitetro.tradie.android.services.networking.userconfig;

import javax.inject.Provider;

public final class UserConfigCall_Factory implements Provider<UserConfigCall> {
  private static final UserConfigCall_Factory INSTANCE = new UserConfigCall_Factory();

  @Override
  public UserConfigCall get() {
    return new UserConfigCall();
  }

  public static UserConfigCall_Factory create() {
    return INSTANCE;
  }

  public static UserConfigCall newUserConfigCall() {
    return new UserConfigCall();
  }
}

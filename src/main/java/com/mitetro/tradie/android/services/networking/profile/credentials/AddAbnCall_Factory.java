/*
 * Hands out AddAbnCall objects for injection: create() returns the one shared factory, while get()
 * and newAddAbnCall() each build a fresh AddAbnCall.
 */
package com.mitetro.tradie.android.services.networking.profile.credentials;

import javax.inject.Provider;

public final class AddAbnCall_Factory implements Provider<AddAbnCall> {
  private static final AddAbnCall_Factory INSTANCE = new AddAbnCall_Factory();

  @Override
  public AddAbnCall get() {
    return new AddAbnCall();
  }

  public static AddAbnCall_Factory create() {
    return INSTANCE;
  }

  public static AddAbnCall newAddAbnCall() {
    return new AddAbnCall();
  }
}

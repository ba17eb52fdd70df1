/*
 * Provider for FreeLeadsCall: get() and newFreeLeadsCall() build a new call on every use, while
 * create() returns the one shared factory.
 */
package com.mitetro.tradie.android.services.networking;

import javax.inject.Provider;

public final class FreeLeadsCall_Factory implements Provider<FreeLeadsCall> {
  private static final FreeLeadsCall_Factory INSTANCE = new FreeLeadsCall_Factory();

  @Override
  public FreeLeadsCall get() {
    return new FreeLeadsCall();
  }

  public static FreeLeadsCall_Factory create() {
    return INSTANCE;
  }

  public static FreeLeadsCall newFreeLeadsCall() {
    return new FreeLeadsCall();
  }
}

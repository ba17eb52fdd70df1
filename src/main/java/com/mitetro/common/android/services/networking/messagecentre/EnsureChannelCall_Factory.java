/*
 * Provides EnsureChannelCall objects as a javax.inject Provider. Both get and newEnsureChannelCall
 * build a new call each time, and create returns the single static factory.
 */
package com.mitetro.common.android.services.networking.messagecentre;

import javax.inject.Provider;

public final class EnsureChannelCall_Factory implements Provider<EnsureChannelCall> {
  private static final EnsureChannelCall_Factory INSTANCE = new EnsureChannelCall_Factory();

  @Override
  public EnsureChannelCall get() {
    return new EnsureChannelCall();
  }

  public static EnsureChannelCall_Factory create() {
    return INSTANCE;
  }

  public static EnsureChannelCall newEnsureChannelCall() {
    return new EnsureChannelCall();
  }
}

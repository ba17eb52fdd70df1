/*
 * Supplies VoidResponse objects as a javax.inject Provider. Both get and newVoidResponse construct
 * a new instance, and create returns the one static factory.
 */
package com.mitetro.common.android.services.networking;

import javax.inject.Provider;

public final class VoidResponse_Factory implements Provider<VoidResponse> {
  private static final VoidResponse_Factory INSTANCE = new VoidResponse_Factory();

  @Override
  public VoidResponse get() {
    return new VoidResponse();
  }

  public static VoidResponse_Factory create() {
    return INSTANCE;
  }

  public static VoidResponse newVoidResponse() {
    return new VoidResponse();
  }
}

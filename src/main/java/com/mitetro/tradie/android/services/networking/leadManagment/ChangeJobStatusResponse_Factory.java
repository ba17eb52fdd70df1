/*
 * Creates ChangeJobStatusResponse objects through one shared factory; get() and the static
 * constructor method both return a new, argument-free instance per call.
 */
package com.mitetro.tradie.android.services.networking.leadManagment;

import javax.inject.Provider;

public final class ChangeJobStatusResponse_Factory implements Provider<ChangeJobStatusResponse> {
  private static final ChangeJobStatusResponse_Factory INSTANCE = new ChangeJobStatusResponse_Factory();

  @Override
  public ChangeJobStatusResponse get() {
    return new ChangeJobStatusResponse();
  }

  public static ChangeJobStatusResponse_Factory create() {
    return INSTANCE;
  }

  /**
   * Lets callers bypass the Provider entirely.
   */
  public static ChangeJobStatusResponse newChangeJobStatusResponse() {
    return new ChangeJobStatusResponse();
  }
}

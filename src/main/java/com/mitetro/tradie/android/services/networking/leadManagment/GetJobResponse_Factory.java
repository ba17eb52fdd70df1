/*
 * Produces a new GetJobResponse for each get() call, via a factory that create() always returns as
 * the same shared object.
 */
package com.mitetro.tradie.android.services.networking.leadManagment;

import javax.inject.Provider;

public final class GetJobResponse_Factory implements Provider<GetJobResponse> {
  private static final GetJobResponse_Factory INSTANCE = new GetJobResponse_Factory();

  @Override
  public GetJobResponse get() {
    return new GetJobResponse();
  }

  public static GetJobResponse_Factory create() {
    return INSTANCE;
  }

  public static GetJobResponse newGetJobResponse() {
    return new GetJobResponse();
  }
}

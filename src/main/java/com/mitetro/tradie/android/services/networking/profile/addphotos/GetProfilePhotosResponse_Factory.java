/*
 * Supplies GetProfilePhotosResponse for dependency injection. get() and
 * newGetProfilePhotosResponse() each construct a fresh response with no arguments, so no two calls
 * share one.
 */
package com.mitetro.tradie.android.services.networking.profile.addphotos;

import javax.inject.Provider;

public final class GetProfilePhotosResponse_Factory implements Provider<GetProfilePhotosResponse> {
  /**
   * The factory keeps no state, so create() returns this one instance.
   */
  private static final GetProfilePhotosResponse_Factory INSTANCE = new GetProfilePhotosResponse_Factory();

  @Override
  public GetProfilePhotosResponse get() {
    return new GetProfilePhotosResponse();
  }

  public static GetProfilePhotosResponse_Factory create() {
    return INSTANCE;
  }

  public static GetProfilePhotosResponse newGetProfilePhotosResponse() {
    return new GetProfilePhotosResponse();
  }
}

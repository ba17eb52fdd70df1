/*
 * Supplies GetProfilePhotosCall for dependency injection. get() and newGetProfilePhotosCall() each
 * build a new call with no arguments.
 */
package com.mitetro.tradie.android.services.networking.profile.addphotos;

import javax.inject.Provider;

public final class GetProfilePhotosCall_Factory implements Provider<GetProfilePhotosCall> {
  /**
   * The factory keeps no state, so create() returns this single shared instance.
   */
  private static final GetProfilePhotosCall_Factory INSTANCE = new GetProfilePhotosCall_Factory();

  @Override
  public GetProfilePhotosCall get() {
    return new GetProfilePhotosCall();
  }

  public static GetProfilePhotosCall_Factory create() {
    return INSTANCE;
  }

  public static GetProfilePhotosCall newGetProfilePhotosCall() {
    return new GetProfilePhotosCall();
  }
}

/*
 * Supplies UpdateProfilePhotoCall for dependency injection. get() and newUpdateProfilePhotoCall()
 * each construct a new call with no arguments, so callers get separate objects.
 */
package com.mitetro.tradie.android.services.networking.profile.addphotos;

import javax.inject.Provider;

public final class UpdateProfilePhotoCall_Factory implements Provider<UpdateProfilePhotoCall> {
  /**
   * Stateless, so create() returns this one shared factory.
   */
  private static final UpdateProfilePhotoCall_Factory INSTANCE = new UpdateProfilePhotoCall_Factory();

  @Override
  public UpdateProfilePhotoCall get() {
    return new UpdateProfilePhotoCall();
  }

  public static UpdateProfilePhotoCall_Factory create() {
    return INSTANCE;
  }

  public static UpdateProfilePhotoCall newUpdateProfilePhotoCall() {
    return new UpdateProfilePhotoCall();
  }
}

/*
 * Supplies UploadProfilePhotoCall for dependency injection. get() and newUploadProfilePhotoCall()
 * each construct a new call with no arguments, so callers get separate objects.
 */
package com.mitetro.tradie.android.services.networking.profile.addphotos;

import javax.inject.Provider;

public final class UploadProfilePhotoCall_Factory implements Provider<UploadProfilePhotoCall> {
  /**
   * Stateless, so create() returns this one shared factory.
   */
  private static final UploadProfilePhotoCall_Factory INSTANCE = new UploadProfilePhotoCall_Factory();

  @Override
  public UploadProfilePhotoCall get() {
    return new UploadProfilePhotoCall();
  }

  public static UploadProfilePhotoCall_Factory create() {
    return INSTANCE;
  }

  public static UploadProfilePhotoCall newUploadProfilePhotoCall() {
    return new UploadProfilePhotoCall();
  }
}

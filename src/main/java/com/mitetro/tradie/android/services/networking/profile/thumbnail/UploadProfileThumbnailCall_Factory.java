/*
 * Provides UploadProfileThumbnailCall objects for dependency injection: create() returns the
 * single shared factory, and both get() and the static builder construct new calls.
 */
package com.mitetro.tradie.android.services.networking.profile.thumbnail;

import javax.inject.Provider;

public final class UploadProfileThumbnailCall_Factory implements Provider<UploadProfileThumbnailCall> {
  private static final UploadProfileThumbnailCall_Factory INSTANCE = new UploadProfileThumbnailCall_Factory();

  @Override
  public UploadProfileThumbnailCall get() {
    // Nothing is cached here, so every get() yields a separate instance and callers never share
    // one.
    return new UploadProfileThumbnailCall();
  }

  public static UploadProfileThumbnailCall_Factory create() {
    return INSTANCE;
  }

  public static UploadProfileThumbnailCall newUploadProfileThumbnailCall() {
    return new UploadProfileThumbnailCall();
  }
}

/*
 * Provides UploadProfileThumbnailResponse objects for dependency injection: create() returns the
 * single shared factory, and both get() and the static builder construct new responses.
 */
package com.mitetro.tradie.android.services.networking.profile.thumbnail;

import javax.inject.Provider;

public final class UploadProfileThumbnailResponse_Factory implements Provider<UploadProfileThumbnailResponse> {
  private static final UploadProfileThumbnailResponse_Factory INSTANCE = new UploadProfileThumbnailResponse_Factory();

  @Override
  public UploadProfileThumbnailResponse get() {
    return new UploadProfileThumbnailResponse();
  }

  public static UploadProfileThumbnailResponse_Factory create() {
    return INSTANCE;
  }

  public static UploadProfileThumbnailResponse newUploadProfileThumbnailResponse() {
    // Builds the response directly, without a factory, and returns a new object each time, just as
    // get() does.
    return new UploadProfileThumbnailResponse();
  }
}

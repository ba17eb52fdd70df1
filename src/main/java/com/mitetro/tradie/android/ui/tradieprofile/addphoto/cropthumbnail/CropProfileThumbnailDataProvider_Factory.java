/*
 * Builds a CropProfileThumbnailDataProvider around a provider of the thumbnail-upload ApiService.
 * The provider object itself is passed on rather than a resolved service, so choosing when to
 * obtain the service is left to the data provider.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto.cropthumbnail;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.tradie.android.services.networking.profile.thumbnail.UploadProfileThumbnailCall;
import com.mitetro.tradie.android.services.networking.profile.thumbnail.UploadProfileThumbnailResponse;

import javax.inject.Provider;

/**
 * Every call to get() constructs a fresh data provider. Nothing is cached, so callers that need
 * one shared instance must hold on to the result themselves.
 */
public final class CropProfileThumbnailDataProvider_Factory implements Provider<CropProfileThumbnailDataProvider> {
  private final Provider<ApiService<UploadProfileThumbnailCall, UploadProfileThumbnailResponse>>
      uploadProfileThumnailApiServiceProvider;

  public CropProfileThumbnailDataProvider_Factory(
      Provider<ApiService<UploadProfileThumbnailCall, UploadProfileThumbnailResponse>>
          uploadProfileThumnailApiServiceProvider) {
    this.uploadProfileThumnailApiServiceProvider = uploadProfileThumnailApiServiceProvider;
  }

  @Override
  public CropProfileThumbnailDataProvider get() {
    // The field is handed over unresolved (no get() call), so creating the data provider does not
    // by itself create an ApiService.
    return new CropProfileThumbnailDataProvider(uploadProfileThumnailApiServiceProvider);
  }

  /**
   * Static entry point that wraps the given provider in a new factory; it performs no null check
   * on the argument.
   */
  public static CropProfileThumbnailDataProvider_Factory create(
      Provider<ApiService<UploadProfileThumbnailCall, UploadProfileThumbnailResponse>>
          uploadProfileThumnailApiServiceProvider) {
    return new CropProfileThumbnailDataProvider_Factory(uploadProfileThumnailApiServiceProvider);
  }

  /**
   * Builds a data provider directly without a factory object; it takes the same Provider type as
   * the constructor, not a resolved service.
   */
  public static CropProfileThumbnailDataProvider newCropProfileThumbnailDataProvider(
      Provider<ApiService<UploadProfileThumbnailCall, UploadProfileThumbnailResponse>>
          uploadProfileThumnailApiService) {
    return new CropProfileThumbnailDataProvider(uploadProfileThumnailApiService);
  }
}

/*
 * Creates AddPhotoDataProvider objects for injection from four ApiService providers covering the
 * profile-photo calls: fetching photos, uploading, deleting and updating. Fetching is the only
 * call with a typed response, GetProfilePhotosResponse; the other three return VoidResponse. The
 * providers are held as given and forwarded unresolved, so the data provider obtains each
 * ApiService only when it asks for one. Every path passes them in the same order: get, upload,
 * delete, update.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.profile.addphotos.DeleteProfilePhotoCall;
import com.mitetro.tradie.android.services.networking.profile.addphotos.GetProfilePhotosCall;
import com.mitetro.tradie.android.services.networking.profile.addphotos.GetProfilePhotosResponse;
import com.mitetro.tradie.android.services.networking.profile.addphotos.UpdateProfilePhotoCall;
import com.mitetro.tradie.android.services.networking.profile.addphotos.UploadProfilePhotoCall;

import javax.inject.Provider;

public final class AddPhotoDataProvider_Factory implements Provider<AddPhotoDataProvider> {
  private final Provider<ApiService<GetProfilePhotosCall, GetProfilePhotosResponse>>
      myGetProfilePhotosApiServiceProvider;

  /**
   * Upload, delete and update all use VoidResponse, so they differ only by request type:
   * UploadProfilePhotoCall, DeleteProfilePhotoCall and UpdateProfilePhotoCall.
   */
  private final Provider<ApiService<UploadProfilePhotoCall, VoidResponse>>
      myUploadProfilePhotosApiServiceProvider;

  private final Provider<ApiService<DeleteProfilePhotoCall, VoidResponse>>
      myDeleteProfilePhotosApiServiceProvider;

  private final Provider<ApiService<UpdateProfilePhotoCall, VoidResponse>>
      myUpdateProfilePhotosApiServiceProvider;

  public AddPhotoDataProvider_Factory(
      Provider<ApiService<GetProfilePhotosCall, GetProfilePhotosResponse>>
          myGetProfilePhotosApiServiceProvider,
      Provider<ApiService<UploadProfilePhotoCall, VoidResponse>>
          myUploadProfilePhotosApiServiceProvider,
      Provider<ApiService<DeleteProfilePhotoCall, VoidResponse>>
          myDeleteProfilePhotosApiServiceProvider,
      Provider<ApiService<UpdateProfilePhotoCall, VoidResponse>>
          myUpdateProfilePhotosApiServiceProvider) {
    // The providers are stored without null checks and never resolved here, so a null provider
    // reaches AddPhotoDataProvider unchanged.
    this.myGetProfilePhotosApiServiceProvider = myGetProfilePhotosApiServiceProvider;
    this.myUploadProfilePhotosApiServiceProvider = myUploadProfilePhotosApiServiceProvider;
    this.myDeleteProfilePhotosApiServiceProvider = myDeleteProfilePhotosApiServiceProvider;
    this.myUpdateProfilePhotosApiServiceProvider = myUpdateProfilePhotosApiServiceProvider;
  }

  @Override
  public AddPhotoDataProvider get() {
    // Each call builds a new AddPhotoDataProvider, yet all instances share the same four provider
    // objects, so service reuse is decided by those bindings, not here.
    return new AddPhotoDataProvider(
        myGetProfilePhotosApiServiceProvider,
        myUploadProfilePhotosApiServiceProvider,
        myDeleteProfilePhotosApiServiceProvider,
        myUpdateProfilePhotosApiServiceProvider);
  }

  /**
   * Static way to obtain a factory; it does the same as the public constructor.
   */
  public static AddPhotoDataProvider_Factory create(
      Provider<ApiService<GetProfilePhotosCall, GetProfilePhotosResponse>>
          myGetProfilePhotosApiServiceProvider,
      Provider<ApiService<UploadProfilePhotoCall, VoidResponse>>
          myUploadProfilePhotosApiServiceProvider,
      Provider<ApiService<DeleteProfilePhotoCall, VoidResponse>>
          myDeleteProfilePhotosApiServiceProvider,
      Provider<ApiService<UpdateProfilePhotoCall, VoidResponse>>
          myUpdateProfilePhotosApiServiceProvider) {
    return new AddPhotoDataProvider_Factory(
        myGetProfilePhotosApiServiceProvider,
        myUploadProfilePhotosApiServiceProvider,
        myDeleteProfilePhotosApiServiceProvider,
        myUpdateProfilePhotosApiServiceProvider);
  }

  /**
   * Builds directly without a factory. The parameters drop the Provider suffix from their names
   * but are still providers, not resolved services.
   */
  public static AddPhotoDataProvider newAddPhotoDataProvider(
      Provider<ApiService<GetProfilePhotosCall, GetProfilePhotosResponse>>
          myGetProfilePhotosApiService,
      Provider<ApiService<UploadProfilePhotoCall, VoidResponse>> myUploadProfilePhotosApiService,
      Provider<ApiService<DeleteProfilePhotoCall, VoidResponse>> myDeleteProfilePhotosApiService,
      Provider<ApiService<UpdateProfilePhotoCall, VoidResponse>> myUpdateProfilePhotosApiService) {
    return new AddPhotoDataProvider(
        myGetProfilePhotosApiService,
        myUploadProfilePhotosApiService,
        myDeleteProfilePhotosApiService,
        myUpdateProfilePhotosApiService);
  }
}

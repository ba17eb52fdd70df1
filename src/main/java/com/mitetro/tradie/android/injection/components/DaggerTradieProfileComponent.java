/*
 * Assembles the profile-photo, thumbnail-cropping, onboarding and ABN view models for the tradie
 * profile screens. initialize, run once from the constructor, creates eleven ApiService providers,
 * each pairing a call factory with a response factory. The private data-provider builders group
 * them: four for photos, three for onboarding, one for thumbnails and three for ABN. Every getter
 * constructs fresh data providers and a fresh view model, but all of them share the component's
 * provider objects. The CommonModule kept by the constructor is read only when an onboarding data
 * provider is built, to obtain the user account manager.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.injection.modules.CommonModule_GetUserAccountMgrFactory;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.services.networking.VoidResponse_Factory;
import com.mitetro.tradie.android.injection.modules.TradieProfileModule;
import com.mitetro.tradie.android.services.networking.onboarding.FetchOnboardingStatusCall;
import com.mitetro.tradie.android.services.networking.onboarding.FetchOnboardingStatusCall_Factory;
import com.mitetro.tradie.android.services.networking.onboarding.FetchOnboardingStatusResponse;
import com.mitetro.tradie.android.services.networking.onboarding.FetchOnboardingStatusResponse_Factory;
import com.mitetro.tradie.android.services.networking.onboarding.MarkOnboardingAsSkipped;
import com.mitetro.tradie.android.services.networking.onboarding.MarkOnboardingAsSkipped_Factory;
import com.mitetro.tradie.android.services.networking.onboarding.SetOnboardingItemStatusCall;
import com.mitetro.tradie.android.services.networking.onboarding.SetOnboardingItemStatusCall_Factory;
import com.mitetro.tradie.android.services.networking.onboarding.SetOnboardingItemStatusResponse;
import com.mitetro.tradie.android.services.networking.onboarding.SetOnboardingItemStatusResponse_Factory;
import com.mitetro.tradie.android.services.networking.partnership.payment.GetDoeAbnListCall;
import com.mitetro.tradie.android.services.networking.partnership.payment.GetDoeAbnListCall_Factory;
import com.mitetro.tradie.android.services.networking.profile.addphotos.DeleteProfilePhotoCall;
import com.mitetro.tradie.android.services.networking.profile.addphotos.DeleteProfilePhotoCall_Factory;
import com.mitetro.tradie.android.services.networking.profile.addphotos.GetProfilePhotosCall;
import com.mitetro.tradie.android.services.networking.profile.addphotos.GetProfilePhotosCall_Factory;
import com.mitetro.tradie.android.services.networking.profile.addphotos.GetProfilePhotosResponse;
import com.mitetro.tradie.android.services.networking.profile.addphotos.GetProfilePhotosResponse_Factory;
import com.mitetro.tradie.android.services.networking.profile.addphotos.UpdateProfilePhotoCall;
import com.mitetro.tradie.android.services.networking.profile.addphotos.UpdateProfilePhotoCall_Factory;
import com.mitetro.tradie.android.services.networking.profile.addphotos.UploadProfilePhotoCall;
import com.mitetro.tradie.android.services.networking.profile.addphotos.UploadProfilePhotoCall_Factory;
import com.mitetro.tradie.android.services.networking.profile.credentials.AddAbnCall;
import com.mitetro.tradie.android.services.networking.profile.credentials.AddAbnCall_Factory;
import com.mitetro.tradie.android.services.networking.profile.credentials.GetAbnCall;
import com.mitetro.tradie.android.services.networking.profile.credentials.GetAbnCall_Factory;
import com.mitetro.tradie.android.services.networking.profile.credentials.GetAbnResponse;
import com.mitetro.tradie.android.services.networking.profile.credentials.GetAbnResponse_Factory;
import com.mitetro.tradie.android.services.networking.profile.thumbnail.UploadProfileThumbnailCall;
import com.mitetro.tradie.android.services.networking.profile.thumbnail.UploadProfileThumbnailCall_Factory;
import com.mitetro.tradie.android.services.networking.profile.thumbnail.UploadProfileThumbnailResponse;
import com.mitetro.tradie.android.services.networking.profile.thumbnail.UploadProfileThumbnailResponse_Factory;
import com.mitetro.tradie.android.ui.onboarding.OnboardingDataProvider;
import com.mitetro.tradie.android.ui.tradieprofile.addphoto.AddPhotoDataProvider;
import com.mitetro.tradie.android.ui.tradieprofile.addphoto.AddPhotoViewModel;
import com.mitetro.tradie.android.ui.tradieprofile.addphoto.EditPhotoActivityViewModel;
import com.mitetro.tradie.android.ui.tradieprofile.addphoto.EditPhotoViewModel;
import com.mitetro.tradie.android.ui.tradieprofile.addphoto.cropthumbnail.CropProfileThumbnailDataProvider;
import com.mitetro.tradie.android.ui.tradieprofile.addphoto.cropthumbnail.CropProfileThumbnailViewModel;
import com.mitetro.tradie.android.ui.tradieprofile.credentials.abn.AbnDataProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTradieProfileComponent implements TradieProfileComponent {
  /**
   * The photo-list service, one of the four providers handed to every AddPhotoDataProvider
   * together with the upload, delete and update ones below.
   */
  private Provider<ApiService<GetProfilePhotosCall, GetProfilePhotosResponse>> profilePhotosApiServiceProvider;

  private Provider<ApiService<UploadProfilePhotoCall, VoidResponse>> uploadProfilePhotoApiServiceProvider;

  private Provider<ApiService<DeleteProfilePhotoCall, VoidResponse>> deleteProfilePhotoApiServiceProvider;

  private Provider<ApiService<UpdateProfilePhotoCall, VoidResponse>> updateProfilePhotoApiServiceProvider;

  /**
   * Reads onboarding status; together with the set-item and mark-skipped providers it feeds every
   * OnboardingDataProvider.
   */
  private Provider<ApiService<FetchOnboardingStatusCall, FetchOnboardingStatusResponse>> fetchOnboardingStatusApiServiceProvider;

  private Provider<ApiService<SetOnboardingItemStatusCall, SetOnboardingItemStatusResponse>> setOnboardingItemStatusApiServiceProvider;

  private Provider<ApiService<MarkOnboardingAsSkipped, VoidResponse>> markOnboardingAsSkippedApiServiceProvider;

  /**
   * Its only consumer is CropProfileThumbnailDataProvider.
   */
  private Provider<ApiService<UploadProfileThumbnailCall, UploadProfileThumbnailResponse>> uploadProfileThumbnailApiServiceProvider;

  /**
   * Passed to AbnDataProvider with the two providers below, in this order: read ABN, the
   * GetDoeAbnList call, add ABN.
   */
  private Provider<ApiService<GetAbnCall, GetAbnResponse>> getAbnApiServiceProvider;

  private Provider<ApiService<GetDoeAbnListCall, VoidResponse>> getDoeAbnListApiServiceProvider;

  private Provider<ApiService<AddAbnCall, VoidResponse>> addAbnApiServiceProvider;

  /**
   * Kept after construction because getOnboardingDataProvider asks it for the user account manager
   * on every call; it is never null, since build substitutes a default.
   */
  private final CommonModule commonModule;

  /**
   * The module is stored first, then initialize fills every provider field; the getters read those
   * fields without null checks, so both steps must finish inside the constructor.
   */
  private DaggerTradieProfileComponent(CommonModule commonModuleParam) {
    this.commonModule = commonModuleParam;
    initialize(commonModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Equivalent to builder().build() with no modules set, so the default CommonModule is used.
   */
  public static TradieProfileComponent create() {
    return new Builder().build();
  }

  /**
   * Six of the eleven services use VoidResponse as their response type: photo upload, delete and
   * update, marking onboarding skipped, the GetDoeAbnList call and adding an ABN.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final CommonModule commonModuleParam) {
    this.profilePhotosApiServiceProvider = ApiService_Factory.create(GetProfilePhotosCall_Factory.create(), GetProfilePhotosResponse_Factory.create());
    this.uploadProfilePhotoApiServiceProvider = ApiService_Factory.create(UploadProfilePhotoCall_Factory.create(), VoidResponse_Factory.create());
    this.deleteProfilePhotoApiServiceProvider = ApiService_Factory.create(DeleteProfilePhotoCall_Factory.create(), VoidResponse_Factory.create());
    this.updateProfilePhotoApiServiceProvider = ApiService_Factory.create(UpdateProfilePhotoCall_Factory.create(), VoidResponse_Factory.create());
    this.fetchOnboardingStatusApiServiceProvider = ApiService_Factory.create(FetchOnboardingStatusCall_Factory.create(), FetchOnboardingStatusResponse_Factory.create());
    this.setOnboardingItemStatusApiServiceProvider = ApiService_Factory.create(SetOnboardingItemStatusCall_Factory.create(), SetOnboardingItemStatusResponse_Factory.create());
    this.markOnboardingAsSkippedApiServiceProvider = ApiService_Factory.create(MarkOnboardingAsSkipped_Factory.create(), VoidResponse_Factory.create());
    this.uploadProfileThumbnailApiServiceProvider = ApiService_Factory.create(UploadProfileThumbnailCall_Factory.create(), UploadProfileThumbnailResponse_Factory.create());
    this.getAbnApiServiceProvider = ApiService_Factory.create(GetAbnCall_Factory.create(), GetAbnResponse_Factory.create());
    this.getDoeAbnListApiServiceProvider = ApiService_Factory.create(GetDoeAbnListCall_Factory.create(), VoidResponse_Factory.create());
    this.addAbnApiServiceProvider = ApiService_Factory.create(AddAbnCall_Factory.create(), VoidResponse_Factory.create());
  }

  /**
   * Builds two independent data providers per call, so a second view model from the same component
   * gets its own AddPhotoDataProvider and AbnDataProvider rather than sharing them.
   */
  @Override
  public AddPhotoViewModel getAddPhotoViewModel() {
    return new AddPhotoViewModel(getAddPhotoDataProvider(), getAbnDataProvider());
  }

  @Override
  public EditPhotoViewModel getEditPhotoViewModel() {
    return new EditPhotoViewModel(getAddPhotoDataProvider());
  }

  /**
   * Both data providers are new on each call, and building the onboarding one also calls into
   * CommonModule for the account manager at this point.
   */
  @Override
  public EditPhotoActivityViewModel getEditPhotoActivityViewModel() {
    return new EditPhotoActivityViewModel(getAddPhotoDataProvider(), getOnboardingDataProvider());
  }

  /**
   * Like the edit-photo activity view model, this pairs its own data provider with a new
   * OnboardingDataProvider, so both reach the same three onboarding services.
   */
  @Override
  public CropProfileThumbnailViewModel getCropProfileThumbnailViewModel() {
    return new CropProfileThumbnailViewModel(getCropProfileThumbnailDataProvider(), getOnboardingDataProvider());
  }

  /**
   * Public so callers can get ABN access without a view model; getAddPhotoViewModel also uses it,
   * and each call returns a new instance.
   */
  @Override
  public AbnDataProvider getAbnDataProvider() {
    return new AbnDataProvider(getAbnApiServiceProvider, getDoeAbnListApiServiceProvider, addAbnApiServiceProvider);
  }

  public static final class Builder {
    private CommonModule commonModule;

    private Builder() {
    }

    /**
     * Null-checked and dropped, so this module has no effect on the component.
     */
    @Deprecated
    public Builder tradieProfileModule(TradieProfileModule tradieProfileModule) {
      Preconditions.checkNotNull(tradieProfileModule);
      return this;
    }

    /**
     * This is the only module setter whose argument is kept; null is rejected here instead of
     * falling back to the default built in build.
     */
    public Builder commonModule(CommonModule commonModule) {
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }

    /**
     * Falls back to a new CommonModule when none was set, so create() and builder().build() behave
     * the same. A second build call on the same builder reuses the stored module, so the two
     * components would share it.
     */
    public TradieProfileComponent build() {
      if (commonModule == null) {
        this.commonModule = new CommonModule();
      }
      return new DaggerTradieProfileComponent(commonModule);
    }
  }

  private AddPhotoDataProvider getAddPhotoDataProvider() {
    return new AddPhotoDataProvider(profilePhotosApiServiceProvider, uploadProfilePhotoApiServiceProvider, deleteProfilePhotoApiServiceProvider, updateProfilePhotoApiServiceProvider);
  }

  /**
   * proxyGetUserAccountMgr runs on each invocation, so whether onboarding providers share one
   * account manager depends on what the module returns.
   */
  private OnboardingDataProvider getOnboardingDataProvider() {
    return new OnboardingDataProvider(fetchOnboardingStatusApiServiceProvider, setOnboardingItemStatusApiServiceProvider, markOnboardingAsSkippedApiServiceProvider, CommonModule_GetUserAccountMgrFactory.proxyGetUserAccountMgr(commonModule));
  }

  private CropProfileThumbnailDataProvider getCropProfileThumbnailDataProvider() {
    return new CropProfileThumbnailDataProvider(uploadProfileThumbnailApiServiceProvider);
  }
}

/*
 * Supplies CropProfileThumbnailViewModel instances by resolving a crop-thumbnail data provider and
 * an onboarding data provider and passing both to the view model's constructor. create() wraps the
 * two providers in a factory. newCropProfileThumbnailViewModel bypasses providers when concrete
 * instances are already at hand.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto.cropthumbnail;

import com.mitetro.tradie.android.ui.onboarding.OnboardingDataProvider;

import javax.inject.Provider;

public final class CropProfileThumbnailViewModel_Factory
    implements Provider<CropProfileThumbnailViewModel> {
  private final Provider<CropProfileThumbnailDataProvider> cropProfileThumbnailDataProvider;

  private final Provider<OnboardingDataProvider> onboardingDataProvider;

  public CropProfileThumbnailViewModel_Factory(
      Provider<CropProfileThumbnailDataProvider> cropProfileThumbnailDataProvider,
      Provider<OnboardingDataProvider> onboardingDataProvider) {
    this.cropProfileThumbnailDataProvider = cropProfileThumbnailDataProvider;
    this.onboardingDataProvider = onboardingDataProvider;
  }

  /**
   * Both providers are resolved on every call, in argument order: crop data first, then
   * onboarding. Whether repeated calls share dependencies depends entirely on how those providers
   * scope their objects.
   */
  @Override
  public CropProfileThumbnailViewModel get() {
    return new CropProfileThumbnailViewModel(
        cropProfileThumbnailDataProvider.get(), onboardingDataProvider.get());
  }

  public static CropProfileThumbnailViewModel_Factory create(
      Provider<CropProfileThumbnailDataProvider> cropProfileThumbnailDataProvider,
      Provider<OnboardingDataProvider> onboardingDataProvider) {
    return new CropProfileThumbnailViewModel_Factory(
        cropProfileThumbnailDataProvider, onboardingDataProvider);
  }

  /**
   * Unlike get(), this takes ready-made dependencies, so no provider lookup happens here.
   */
  public static CropProfileThumbnailViewModel newCropProfileThumbnailViewModel(
      CropProfileThumbnailDataProvider cropProfileThumbnailDataProvider,
      OnboardingDataProvider onboardingDataProvider) {
    return new CropProfileThumbnailViewModel(
        cropProfileThumbnailDataProvider, onboardingDataProvider);
  }
}

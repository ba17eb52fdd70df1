/*
 * Builds EditPhotoActivityViewModel objects from the photo data provider and the onboarding data
 * provider. Both are resolved through their Providers each time get runs, so the view model holds
 * concrete instances rather than providers.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto;

import com.mitetro.tradie.android.ui.onboarding.OnboardingDataProvider;

import javax.inject.Provider;

public final class EditPhotoActivityViewModel_Factory implements Provider<EditPhotoActivityViewModel> {
  private final Provider<AddPhotoDataProvider> addPhotoDataProvider;

  private final Provider<OnboardingDataProvider> onboardingDataProvider;

  public EditPhotoActivityViewModel_Factory(
      Provider<AddPhotoDataProvider> addPhotoDataProvider,
      Provider<OnboardingDataProvider> onboardingDataProvider) {
    this.addPhotoDataProvider = addPhotoDataProvider;
    this.onboardingDataProvider = onboardingDataProvider;
  }

  @Override
  public EditPhotoActivityViewModel get() {
    // Left-to-right evaluation resolves the photo data provider first, then the onboarding one; a
    // null Provider stored by the constructor throws NullPointerException here rather than
    // earlier.
    return new EditPhotoActivityViewModel(addPhotoDataProvider.get(), onboardingDataProvider.get());
  }

  public static EditPhotoActivityViewModel_Factory create(
      Provider<AddPhotoDataProvider> addPhotoDataProvider,
      Provider<OnboardingDataProvider> onboardingDataProvider) {
    return new EditPhotoActivityViewModel_Factory(addPhotoDataProvider, onboardingDataProvider);
  }

  /**
   * Bypasses Provider lookup and takes both instances as given.
   */
  public static EditPhotoActivityViewModel newEditPhotoActivityViewModel(
      AddPhotoDataProvider addPhotoDataProvider, OnboardingDataProvider onboardingDataProvider) {
    return new EditPhotoActivityViewModel(addPhotoDataProvider, onboardingDataProvider);
  }
}

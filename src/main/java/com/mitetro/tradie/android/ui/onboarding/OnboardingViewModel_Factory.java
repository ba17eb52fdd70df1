/*
 * Supplies OnboardingViewModel instances: get resolves the onboarding and CovidSafe data providers
 * and passes both to the static newOnboardingViewModel, which calls the constructor.
 */
package com.mitetro.tradie.android.ui.onboarding;

import com.mitetro.tradie.android.ui.account.CovidSafeDataProvider;

import javax.inject.Provider;

public final class OnboardingViewModel_Factory implements Provider<OnboardingViewModel> {
  private final Provider<OnboardingDataProvider> onboardingDataProvider;

  private final Provider<CovidSafeDataProvider> covidSafeDataProvider;

  public OnboardingViewModel_Factory(
      Provider<OnboardingDataProvider> onboardingDataProvider,
      Provider<CovidSafeDataProvider> covidSafeDataProvider) {
    this.onboardingDataProvider = onboardingDataProvider;
    this.covidSafeDataProvider = covidSafeDataProvider;
  }

  @Override
  public OnboardingViewModel get() {
    return newOnboardingViewModel(onboardingDataProvider.get(), covidSafeDataProvider.get());
  }

  public static OnboardingViewModel_Factory create(
      Provider<OnboardingDataProvider> onboardingDataProvider,
      Provider<CovidSafeDataProvider> covidSafeDataProvider) {
    return new OnboardingViewModel_Factory(onboardingDataProvider, covidSafeDataProvider);
  }

  /**
   * Usable without a factory object when both dependencies are already at hand.
   */
  public static OnboardingViewModel newOnboardingViewModel(
      OnboardingDataProvider onboardingDataProvider, CovidSafeDataProvider covidSafeDataProvider) {
    return new OnboardingViewModel(onboardingDataProvider, covidSafeDataProvider);
  }
}

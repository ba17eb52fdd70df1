package com.mitetro.tradie.android.services.networking.onboarding;

import javax.inject.Provider;

/**
 * Supplies FetchOnboardingStatusCall objects for injection. get and newFetchOnboardingStatusCall
 * each build a fresh instance, so no two callers share a call, while create always returns the one
 * shared factory.
 */
public final class FetchOnboardingStatusCall_Factory implements Provider<FetchOnboardingStatusCall> {
  private static final FetchOnboardingStatusCall_Factory INSTANCE = new FetchOnboardingStatusCall_Factory();

  @Override
  public FetchOnboardingStatusCall get() {
    return new FetchOnboardingStatusCall();
  }

  public static FetchOnboardingStatusCall_Factory create() {
    return INSTANCE;
  }

  public static FetchOnboardingStatusCall newFetchOnboardingStatusCall() {
    return new FetchOnboardingStatusCall();
  }
}

package com.mitetro.tradie.android.services.networking.onboarding;

import javax.inject.Provider;

/**
 * Supplies FetchOnboardingStatusResponse processors for injection. get and
 * newFetchOnboardingStatusResponse build a new processor on every call and cache nothing, while
 * create hands back the single shared factory.
 */
public final class FetchOnboardingStatusResponse_Factory implements Provider<FetchOnboardingStatusResponse> {
  private static final FetchOnboardingStatusResponse_Factory INSTANCE = new FetchOnboardingStatusResponse_Factory();

  @Override
  public FetchOnboardingStatusResponse get() {
    return new FetchOnboardingStatusResponse();
  }

  public static FetchOnboardingStatusResponse_Factory create() {
    return INSTANCE;
  }

  public static FetchOnboardingStatusResponse newFetchOnboardingStatusResponse() {
    return new FetchOnboardingStatusResponse();
  }
}

package com.mitetro.tradie.android.services.networking.onboarding;

import javax.inject.Provider;

/**
 * Supplies MarkOnboardingAsSkipped objects for injection. get and newMarkOnboardingAsSkipped each
 * build a fresh instance on every call, while create always returns the one shared factory.
 */
public final class MarkOnboardingAsSkipped_Factory implements Provider<MarkOnboardingAsSkipped> {
  private static final MarkOnboardingAsSkipped_Factory INSTANCE = new MarkOnboardingAsSkipped_Factory();

  @Override
  public MarkOnboardingAsSkipped get() {
    return new MarkOnboardingAsSkipped();
  }

  public static MarkOnboardingAsSkipped_Factory create() {
    return INSTANCE;
  }

  public static MarkOnboardingAsSkipped newMarkOnboardingAsSkipped() {
    return new MarkOnboardingAsSkipped();
  }
}

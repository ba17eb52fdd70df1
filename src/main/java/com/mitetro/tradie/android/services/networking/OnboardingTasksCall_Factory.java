/*
 * Provider for OnboardingTasksCall: get() and newOnboardingTasksCall() each build a new call,
 * while create() always returns the same static factory.
 */
package com.mitetro.tradie.android.services.networking;

import javax.inject.Provider;

public final class OnboardingTasksCall_Factory implements Provider<OnboardingTasksCall> {
  private static final OnboardingTasksCall_Factory INSTANCE = new OnboardingTasksCall_Factory();

  @Override
  public OnboardingTasksCall get() {
    return new OnboardingTasksCall();
  }

  public static OnboardingTasksCall_Factory create() {
    return INSTANCE;
  }

  public static OnboardingTasksCall newOnboardingTasksCall() {
    return new OnboardingTasksCall();
  }
}

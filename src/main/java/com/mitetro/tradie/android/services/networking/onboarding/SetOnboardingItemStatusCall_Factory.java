/*
 * Supplies SetOnboardingItemStatusCall objects for dependency injection. get() and
 * newSetOnboardingItemStatusCall() each construct a new call with no arguments, so no two calls
 * return the same object.
 */
package com.mitetro.tradie.android.services.networking.onboarding;

import javax.inject.Provider;

public final class SetOnboardingItemStatusCall_Factory implements Provider<SetOnboardingItemStatusCall> {
  /**
   * The factory holds no state, so create() hands this one instance to every caller.
   */
  private static final SetOnboardingItemStatusCall_Factory INSTANCE = new SetOnboardingItemStatusCall_Factory();

  @Override
  public SetOnboardingItemStatusCall get() {
    return new SetOnboardingItemStatusCall();
  }

  public static SetOnboardingItemStatusCall_Factory create() {
    return INSTANCE;
  }

  public static SetOnboardingItemStatusCall newSetOnboardingItemStatusCall() {
    return new SetOnboardingItemStatusCall();
  }
}

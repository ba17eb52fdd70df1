/*
 * Supplies SetOnboardingItemStatusResponse objects for dependency injection. get() and
 * newSetOnboardingItemStatusResponse() each construct a fresh response with no arguments, so no
 * two calls return the same object.
 */
package com.mitetro.tradie.android.services.networking.onboarding;

import javax.inject.Provider;

public final class SetOnboardingItemStatusResponse_Factory implements Provider<SetOnboardingItemStatusResponse> {
  /**
   * The factory holds no state, so create() hands this single instance to each caller.
   */
  private static final SetOnboardingItemStatusResponse_Factory INSTANCE = new SetOnboardingItemStatusResponse_Factory();

  @Override
  public SetOnboardingItemStatusResponse get() {
    return new SetOnboardingItemStatusResponse();
  }

  public static SetOnboardingItemStatusResponse_Factory create() {
    return INSTANCE;
  }

  public static SetOnboardingItemStatusResponse newSetOnboardingItemStatusResponse() {
    return new SetOnboardingItemStatusResponse();
  }
}

/*
 * Provider for MuteOnboardingTasksCall: get() and newMuteOnboardingTasksCall() both construct a
 * new call each time, and create() returns the one static factory.
 */
package com.mitetro.tradie.android.services.networking;

import javax.inject.Provider;

public final class MuteOnboardingTasksCall_Factory implements Provider<MuteOnboardingTasksCall> {
  private static final MuteOnboardingTasksCall_Factory INSTANCE = new MuteOnboardingTasksCall_Factory();

  @Override
  public MuteOnboardingTasksCall get() {
    return new MuteOnboardingTasksCall();
  }

  public static MuteOnboardingTasksCall_Factory create() {
    return INSTANCE;
  }

  public static MuteOnboardingTasksCall newMuteOnboardingTasksCall() {
    return new MuteOnboardingTasksCall();
  }
}

/*
 * Provider of BrazeTrackerCreator: create() returns the one INSTANCE, while get() and
 * newBrazeTrackerCreator() each build a new creator through its no-argument constructor on every
 * call.
 */
package com.mitetro.common.android.EventTracking.TrackerCreators;

import javax.inject.Provider;

public final class BrazeTrackerCreator_Factory implements Provider<BrazeTrackerCreator> {
  private static final BrazeTrackerCreator_Factory INSTANCE = new BrazeTrackerCreator_Factory();

  @Override
  public BrazeTrackerCreator get() {
    return new BrazeTrackerCreator();
  }

  public static BrazeTrackerCreator_Factory create() {
    return INSTANCE;
  }

  public static BrazeTrackerCreator newBrazeTrackerCreator() {
    return new BrazeTrackerCreator();
  }
}

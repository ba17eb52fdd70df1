/*
 * Provider of BranchTrackerCreator: create() returns the single shared factory, and get() and
 * newBranchTrackerCreator() each construct a new creator, never a cached one.
 */
package com.mitetro.common.android.EventTracking.TrackerCreators;

import javax.inject.Provider;

public final class BranchTrackerCreator_Factory implements Provider<BranchTrackerCreator> {
  private static final BranchTrackerCreator_Factory INSTANCE = new BranchTrackerCreator_Factory();

  @Override
  public BranchTrackerCreator get() {
    return new BranchTrackerCreator();
  }

  public static BranchTrackerCreator_Factory create() {
    return INSTANCE;
  }

  public static BranchTrackerCreator newBranchTrackerCreator() {
    return new BranchTrackerCreator();
  }
}

/*
 * A javax.inject Provider of AmplitudeEventTrackerCreator. create() returns one shared factory,
 * while get() and newAmplitudeEventTrackerCreator() each build a new creator with its no-argument
 * constructor, so no two calls share a creator.
 */
package com.mitetro.common.android.EventTracking.TrackerCreators;

import javax.inject.Provider;

public final class AmplitudeEventTrackerCreator_Factory implements Provider<AmplitudeEventTrackerCreator> {
  private static final AmplitudeEventTrackerCreator_Factory INSTANCE = new AmplitudeEventTrackerCreator_Factory();

  @Override
  public AmplitudeEventTrackerCreator get() {
    return new AmplitudeEventTrackerCreator();
  }

  public static AmplitudeEventTrackerCreator_Factory create() {
    return INSTANCE;
  }

  public static AmplitudeEventTrackerCreator newAmplitudeEventTrackerCreator() {
    return new AmplitudeEventTrackerCreator();
  }
}

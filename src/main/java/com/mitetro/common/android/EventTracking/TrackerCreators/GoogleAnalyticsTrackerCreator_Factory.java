/*
 * Hands out GoogleAnalyticsTrackerCreator instances through a javax.inject Provider, with one
 * shared factory returned by create().
 */
package com.mitetro.common.android.EventTracking.TrackerCreators;

import javax.inject.Provider;

public final class GoogleAnalyticsTrackerCreator_Factory implements Provider<GoogleAnalyticsTrackerCreator> {
  private static final GoogleAnalyticsTrackerCreator_Factory INSTANCE = new GoogleAnalyticsTrackerCreator_Factory();

  @Override
  public GoogleAnalyticsTrackerCreator get() {
    // Nothing is cached, so two get() calls give two distinct creators, just as the static helper
    // does.
    return new GoogleAnalyticsTrackerCreator();
  }

  public static GoogleAnalyticsTrackerCreator_Factory create() {
    return INSTANCE;
  }

  public static GoogleAnalyticsTrackerCreator newGoogleAnalyticsTrackerCreator() {
    return new GoogleAnalyticsTrackerCreator();
  }
}

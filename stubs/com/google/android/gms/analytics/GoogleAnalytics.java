/*
 * Stand-in for Google Analytics v4 (com.google.android.gms.analytics; its API classes, in
 * play-services-analytics-impl, are not served). Only what the app calls: it sends nothing; its trackers keep what they are given.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import androidx.annotation.Nullable;

public class GoogleAnalytics {
  private static @Nullable GoogleAnalytics sInstance;
  private final Logger mLogger = new Logger();

  public static synchronized GoogleAnalytics getInstance(Context context) {
    if (sInstance == null) {
      sInstance = new GoogleAnalytics();
    }
    return sInstance;
  }

  public Logger getLogger() {
    return mLogger;
  }

  /** A tracker configured by the given XML resource (its tracking id and settings). */
  public Tracker newTracker(int configResId) {
    return new Tracker(configResId);
  }
}

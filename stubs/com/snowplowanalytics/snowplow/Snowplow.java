/*
 * Stand-in for the Snowplow Android tracker, v2+ API (not served: only the old 1.x API is). Only what the app calls: it sends nothing, the tracker it creates keeps what it is given.
 */
package com.snowplowanalytics.snowplow;

import android.content.Context;
import androidx.annotation.Nullable;
import com.snowplowanalytics.snowplow.configuration.Configuration;
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration;
import com.snowplowanalytics.snowplow.controller.TrackerController;

public class Snowplow {
  private static @Nullable TrackerController sDefaultTracker;

  public static TrackerController createTracker(Context context, String namespace,
      NetworkConfiguration network, Configuration... configurations) {
    TrackerController tracker = new TrackerController(namespace, network, configurations);
    if (sDefaultTracker == null) {
      sDefaultTracker = tracker;
    }
    return tracker;
  }

  public static boolean setTrackerAsDefault(TrackerController tracker) {
    sDefaultTracker = tracker;
    return true;
  }

  public static @Nullable TrackerController getDefaultTracker() {
    return sDefaultTracker;
  }
}

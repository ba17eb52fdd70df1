/*
 * Stand-in for the Snowplow Android tracker, v2+ API (not served: only the old 1.x API is). The session timeouts, in the foreground and in the background.
 */
package com.snowplowanalytics.snowplow.configuration;

import com.snowplowanalytics.snowplow.util.TimeMeasure;

public class SessionConfiguration implements Configuration {
  public final TimeMeasure foregroundTimeout;
  public final TimeMeasure backgroundTimeout;

  public SessionConfiguration(TimeMeasure foregroundTimeout, TimeMeasure backgroundTimeout) {
    this.foregroundTimeout = foregroundTimeout;
    this.backgroundTimeout = backgroundTimeout;
  }
}

/*
 * Stand-in for the Snowplow Android tracker, v2+ API (not served: only the old 1.x API is). An amount of time.
 */
package com.snowplowanalytics.snowplow.util;

import java.util.concurrent.TimeUnit;

public class TimeMeasure {
  public final long value;
  public final TimeUnit unit;

  public TimeMeasure(long value, TimeUnit unit) {
    this.value = value;
    this.unit = unit;
  }
}

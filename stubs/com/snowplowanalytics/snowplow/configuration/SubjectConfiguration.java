/*
 * Stand-in for the Snowplow Android tracker, v2+ API (not served: only the old 1.x API is). Who the events are about.
 */
package com.snowplowanalytics.snowplow.configuration;

import androidx.annotation.Nullable;

public class SubjectConfiguration implements Configuration {
  private @Nullable String userId;

  public @Nullable String getUserId() {
    return userId;
  }

  public void setUserId(@Nullable String userId) {
    this.userId = userId;
  }
}

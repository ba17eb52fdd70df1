/*
 * Stand-in for the Snowplow Android tracker, v2+ API (not served: only the old 1.x API is). The tracker's app id and which automatic contexts and tracking it asked for.
 */
package com.snowplowanalytics.snowplow.configuration;

public class TrackerConfiguration implements Configuration {
  public final String appId;
  /**
   * Each of these flags starts false here, unlike the Snowplow tracker, where the session,
   * application, screen and platform contexts and install and exception autotracking default to
   * true.
   */
  public boolean sessionContext;
  public boolean applicationContext;
  public boolean screenContext;
  public boolean exceptionAutotracking;
  public boolean installAutotracking;
  public boolean platformContext;
  public boolean diagnosticAutotracking;

  public TrackerConfiguration(String appId) {
    this.appId = appId;
  }

  public TrackerConfiguration sessionContext(boolean sessionContext) {
    this.sessionContext = sessionContext;
    return this;
  }

  public TrackerConfiguration applicationContext(boolean applicationContext) {
    this.applicationContext = applicationContext;
    return this;
  }

  public TrackerConfiguration screenContext(boolean screenContext) {
    this.screenContext = screenContext;
    return this;
  }

  public TrackerConfiguration exceptionAutotracking(boolean exceptionAutotracking) {
    this.exceptionAutotracking = exceptionAutotracking;
    return this;
  }

  public TrackerConfiguration installAutotracking(boolean installAutotracking) {
    this.installAutotracking = installAutotracking;
    return this;
  }

  public TrackerConfiguration platformContext(boolean platformContext) {
    this.platformContext = platformContext;
    return this;
  }

  public TrackerConfiguration diagnosticAutotracking(boolean diagnosticAutotracking) {
    this.diagnosticAutotracking = diagnosticAutotracking;
    return this;
  }
}

/*
 * Stand-in for the Snowplow Android tracker, v2+ API (not served: only the old 1.x API is). Where the tracker would send its events; kept, never reached.
 */
package com.snowplowanalytics.snowplow.configuration;

public class NetworkConfiguration implements Configuration {
  public final String endpoint;

  public NetworkConfiguration(String endpoint) {
    this.endpoint = endpoint;
  }
}

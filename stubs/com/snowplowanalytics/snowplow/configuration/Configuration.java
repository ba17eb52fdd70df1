/*
 * Stand-in for the Snowplow Android tracker, v2+ API (not served: only the old 1.x API is). A configuration handed to Snowplow.createTracker.
 */
package com.snowplowanalytics.snowplow.configuration;

public interface Configuration {
}

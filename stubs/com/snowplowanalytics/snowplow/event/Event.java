/*
 * Stand-in for the Snowplow Android tracker, v2+ API (not served: only the old 1.x API is). An event to track.
 */
package com.snowplowanalytics.snowplow.event;

public interface Event {
}

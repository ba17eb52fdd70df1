/*
 * Stand-in for the Snowplow Android tracker, v2+ API (not served: only the old 1.x API is). A screen view event.
 */
package com.snowplowanalytics.snowplow.event;

public class ScreenView extends AbstractEvent {
  public final String name;

  public ScreenView(String name) {
    this.name = name;
  }
}

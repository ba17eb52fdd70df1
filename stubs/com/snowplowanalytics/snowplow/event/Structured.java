/*
 * Stand-in for the Snowplow Android tracker, v2+ API (not served: only the old 1.x API is). A structured event: category and action, with an optional label, property and value.
 */
package com.snowplowanalytics.snowplow.event;

import androidx.annotation.Nullable;

public class Structured extends AbstractEvent {
  public final String category;
  public final String action;
  public @Nullable String label;
  public @Nullable String property;
  public @Nullable Double value;

  public Structured(String category, String action) {
    this.category = category;
    this.action = action;
  }

  public Structured label(@Nullable String label) {
    this.label = label;
    return this;
  }

  public Structured property(@Nullable String property) {
    this.property = property;
    return this;
  }

  public Structured value(@Nullable Double value) {
    this.value = value;
    return this;
  }
}

/*
 * Stand-in for the Snowplow Android tracker, v2+ API (not served: only the old 1.x API is). A JSON payload named by its schema.
 */
package com.snowplowanalytics.snowplow.payload;

public class SelfDescribingJson {
  public final String schema;
  public final Object data;

  public SelfDescribingJson(String schema, Object data) {
    this.schema = schema;
    this.data = data;
  }
}

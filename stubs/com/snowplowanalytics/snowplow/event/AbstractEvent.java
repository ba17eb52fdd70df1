/*
 * Stand-in for the Snowplow Android tracker, v2+ API (not served: only the old 1.x API is). The base of the events, holding the custom contexts sent with them.
 */
package com.snowplowanalytics.snowplow.event;

import com.snowplowanalytics.snowplow.payload.SelfDescribingJson;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractEvent implements Event {
  public final List<SelfDescribingJson> customContexts = new ArrayList<>();
}

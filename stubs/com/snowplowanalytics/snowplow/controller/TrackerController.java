/*
 * Stand-in for the Snowplow Android tracker, v2+ API (not served: only the old 1.x API is). A tracker: it keeps its configuration and, in order, each event it is given to track.
 */
package com.snowplowanalytics.snowplow.controller;

import com.snowplowanalytics.snowplow.configuration.Configuration;
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration;
import com.snowplowanalytics.snowplow.event.Event;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrackerController {
  public final String namespace;
  public final NetworkConfiguration network;
  public final List<Configuration> configurations;
  public final List<Event> trackedEvents = new CopyOnWriteArrayList<>();

  public TrackerController(String namespace, NetworkConfiguration network, Configuration... configurations) {
    this.namespace = namespace;
    this.network = network;
    this.configurations = Arrays.asList(configurations);
  }

  public void track(Event event) {
    trackedEvents.add(event);
  }
}

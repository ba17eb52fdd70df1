/*
 * Stand-in for Google Analytics v4 (com.google.android.gms.analytics; its API classes, in
 * play-services-analytics-impl, are not served). A tracker: it keeps its parameters and, in order, each hit it is given to send, with the tracker's parameters under the hit's own.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {
  public final int configResId;
  public final Map<String, String> params = new ConcurrentHashMap<>();
  public final List<Map<String, String>> sentHits = new CopyOnWriteArrayList<>();
  public boolean advertisingIdCollection;

  Tracker(int configResId) {
    this.configResId = configResId;
  }

  public void enableAdvertisingIdCollection(boolean enabled) {
    advertisingIdCollection = enabled;
  }

  /** A parameter sent with every later hit, e.g. "&uid" for the user id. */
  public void set(String key, String value) {
    params.put(key, value);
  }

  public void setScreenName(String screenName) {
    params.put("&cd", screenName);
  }

  public void send(Map<String, String> hit) {
    Map<String, String> sent = new HashMap<>(params);
    sent.putAll(hit);
    sentHits.add(sent);
  }
}

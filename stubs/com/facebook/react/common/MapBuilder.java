/*
 * Stand-in for React Native's MapBuilder (React Native's engine is native Android code that a JVM
 * can't load). Only what the app calls.
 */
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
  public static <K, V> Map<K, V> of(K k1, V v1) {
    Map<K, V> map = new HashMap<>();
    map.put(k1, v1);
    return map;
  }
}

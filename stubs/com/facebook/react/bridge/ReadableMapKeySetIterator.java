/*
 * Stand-in for React Native's ReadableMapKeySetIterator (React Native's engine is native Android code that a JVM can't
 * load). Walks the keys of a ReadableMap.
 */
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {
  boolean hasNextKey();

  String nextKey();
}

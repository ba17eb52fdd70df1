/*
 * Stand-in for React Native's Arguments (React Native's engine is native Android code that a JVM can't
 * load). Makes the maps and arrays handed between native code and JS.
 */
package com.facebook.react.bridge;

public class Arguments {
  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  public static WritableArray createArray() {
    return new JavaOnlyArray();
  }
}

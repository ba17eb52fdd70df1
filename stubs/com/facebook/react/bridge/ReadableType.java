/*
 * Stand-in for React Native's ReadableType (React Native's engine is native Android code that a JVM can't
 * load). The type of a value in a ReadableMap or ReadableArray.
 */
package com.facebook.react.bridge;

public enum ReadableType {
  Null,
  Boolean,
  Number,
  String,
  Map,
  Array;

  static ReadableType of(Object value) {
    if (value == null) {
      return Null;
    } else if (value instanceof java.lang.Boolean) {
      return Boolean;
    } else if (value instanceof java.lang.Number) {
      return Number;
    } else if (value instanceof java.lang.String) {
      return String;
    } else if (value instanceof ReadableMap) {
      return Map;
    } else if (value instanceof ReadableArray) {
      return Array;
    }
    throw new IllegalArgumentException("Not a JS value: " + value.getClass().getName());
  }
}

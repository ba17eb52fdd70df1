/*
 * Stand-in for React Native's Callback (React Native's engine is native Android code that a JVM can't
 * load). A JS function handed to native code.
 */
package com.facebook.react.bridge;

public interface Callback {
  void invoke(Object... args);
}

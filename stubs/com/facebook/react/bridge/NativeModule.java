/*
 * Stand-in for React Native's NativeModule (React Native's engine is native Android code that a JVM can't
 * load). Only what the app and the stand-in host call.
 */
package com.facebook.react.bridge;

/** A native module JS reaches by its name. */
public interface NativeModule {
  String getName();

  void initialize();

  void invalidate();
}

/*
 * Stand-in for React Native's Promise (React Native's engine is native Android code that a JVM can't
 * load). What a @ReactMethod settles for its JS caller.
 */
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

public interface Promise {
  void resolve(@Nullable Object value);

  void reject(String code, String message);

  void reject(String code, Throwable throwable);
}

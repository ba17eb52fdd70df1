/*
 * Stand-in for React Native's DefaultHardwareBackBtnHandler (React Native's engine is native Android
 * code that a JVM can't load): the host's own back behaviour, run when JS doesn't take the press.
 */
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
  void invokeDefaultOnBackPressed();
}

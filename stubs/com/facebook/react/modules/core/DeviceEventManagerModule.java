/*
 * Stand-in for React Native's DeviceEventManagerModule (React Native's engine is native Android code
 * that a JVM can't load): only its RCTDeviceEventEmitter, the JS module native code emits events to
 * (see ReactContext.getJSModule and getEmittedEvents).
 */
package com.facebook.react.modules.core;

import androidx.annotation.Nullable;
import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
  public interface RCTDeviceEventEmitter extends JavaScriptModule {
    void emit(String eventName, @Nullable Object data);
  }
}

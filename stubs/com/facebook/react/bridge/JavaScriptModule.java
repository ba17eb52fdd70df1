/*
 * Stand-in for React Native's JavaScriptModule (React Native's engine is native Android code that a JVM can't
 * load). The interfaces native code calls JS through.
 */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}

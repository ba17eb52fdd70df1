/*
 * Stand-in for React Native's ReactApplication (React Native is not served in a form a JVM can run:
 * its engine is native Android code). Only what the app calls.
 */
package com.facebook.react;

/** An Application that holds the React Native host. */
public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}

/*
 * Stand-in for React Native's ReactApplicationContext (React Native's engine is native Android code
 * that a JVM can't load): the React context of the application, which native modules get.
 */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
  public ReactApplicationContext(Context context) {
    super(context.getApplicationContext());
  }
}

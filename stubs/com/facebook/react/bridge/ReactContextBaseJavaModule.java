/*
 * Stand-in for React Native's ReactContextBaseJavaModule (React Native's engine is native Android code that a JVM can't
 * load). Only what the app calls.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import androidx.annotation.Nullable;

/** A native module bound to the React context it was made with. */
public abstract class ReactContextBaseJavaModule extends BaseJavaModule {
  private final ReactApplicationContext mReactApplicationContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    mReactApplicationContext = reactContext;
  }

  protected final ReactApplicationContext getReactApplicationContext() {
    return mReactApplicationContext;
  }

  protected final @Nullable Activity getCurrentActivity() {
    return mReactApplicationContext.getCurrentActivity();
  }
}

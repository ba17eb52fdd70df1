/*
 * Stand-in for React Native's BaseJavaModule (React Native's engine is native Android code that a JVM can't
 * load). Only what the app calls.
 */
package com.facebook.react.bridge;

import androidx.annotation.Nullable;
import java.util.Map;

public abstract class BaseJavaModule implements NativeModule {
  /** Values JS reads as the module's constants; none by default. */
  public @Nullable Map<String, Object> getConstants() {
    return null;
  }

  @Override
  public void initialize() {
  }

  @Override
  public void invalidate() {
  }
}

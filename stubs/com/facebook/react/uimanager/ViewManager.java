/*
 * Stand-in for React Native's ViewManager (React Native's engine is native Android code that a JVM
 * can't load). Only what the app calls, and createView for the host that does the JS side's part.
 * There is no shadow-node layout here, so the second type parameter is unbounded.
 */
package com.facebook.react.uimanager;

import android.view.View;
import androidx.annotation.Nullable;
import com.facebook.react.bridge.ReadableArray;
import java.util.Map;

public abstract class ViewManager<T extends View, C> {
  /** The name JS uses for this kind of view. */
  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  public T createView(ThemedReactContext reactContext) {
    return createViewInstance(reactContext);
  }

  /** Command names JS may send, with the ids receiveCommand gets. */
  public @Nullable Map<String, Integer> getCommandsMap() {
    return null;
  }

  public void receiveCommand(T root, String commandId, @Nullable ReadableArray args) {
  }
}

/*
 * Stand-in for React Native's ReactContext (React Native's engine is native Android code that a JVM
 * can't load). It holds the native modules of the running instance, the current activity, the
 * activity event listeners, and the events native code emits to JS through the device event
 * emitter: with no JS here they are kept in getEmittedEvents() for a host to read. A host calls a
 * module's @ReactMethods as JS would through callNativeModule().
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Pair;
import androidx.annotation.Nullable;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {
  /** The context whose modules, activity and events this one shares (itself, or the app's). */
  private final ReactContext mShared;
  private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
  private final CopyOnWriteArraySet<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArraySet<>();
  private final List<Pair<String, Object>> mEmittedEvents = new CopyOnWriteArrayList<>();
  private volatile @Nullable WeakReference<Activity> mCurrentActivity;

  public ReactContext(Context base) {
    super(base);
    mShared = this;
  }

  protected ReactContext(Context base, ReactContext shared) {
    super(base);
    mShared = shared;
  }

  public @Nullable Activity getCurrentActivity() {
    WeakReference<Activity> activity = mShared.mCurrentActivity;
    return activity == null ? null : activity.get();
  }

  public boolean hasCurrentActivity() {
    return getCurrentActivity() != null;
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    mShared.mActivityEventListeners.add(listener);
  }

  public void removeActivityEventListener(ActivityEventListener listener) {
    mShared.mActivityEventListeners.remove(listener);
  }

  /** The JS side of this build is the device event emitter, whose events are kept. */
  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
      throw new IllegalArgumentException("No JS module " + jsInterface.getName() + " without a JS engine");
    }
    DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
        (eventName, data) -> mShared.mEmittedEvents.add(new Pair<>(eventName, data));
    return jsInterface.cast(emitter);
  }

  /** Each event emitted to JS, in order: its name and its data (a ReadableMap, or null). */
  public List<Pair<String, Object>> getEmittedEvents() {
    return mShared.mEmittedEvents;
  }

  public void addNativeModule(NativeModule module) {
    mShared.mNativeModules.put(module.getName(), module);
  }

  public @Nullable NativeModule getNativeModule(String moduleName) {
    return mShared.mNativeModules.get(moduleName);
  }

  @Nullable
  public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
    for (NativeModule module : mShared.mNativeModules.values()) {
      if (moduleClass.isInstance(module)) {
        return moduleClass.cast(module);
      }
    }
    return null;
  }

  public Collection<NativeModule> getNativeModules() {
    return new ArrayList<>(mShared.mNativeModules.values());
  }

  /**
   * Calls a module's @ReactMethod the way JS does: by module and method name, with JS values
   * (ReadableMap, ReadableArray, String, Boolean, Double) and Promise/Callback arguments.
   */
  public @Nullable Object callNativeModule(String moduleName, String methodName, Object... args) {
    NativeModule module = getNativeModule(moduleName);
    if (module == null) {
      throw new IllegalArgumentException("No native module " + moduleName);
    }
    for (Method method : module.getClass().getMethods()) {
      if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
          && method.getParameterTypes().length == args.length) {
        try {
          return method.invoke(module, args);
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
          throw new RuntimeException(e.getCause());
        }
      }
    }
    throw new IllegalArgumentException("No @ReactMethod " + moduleName + "." + methodName + " taking " + args.length + " arguments");
  }

  public void onHostResume(@Nullable Activity activity) {
    mShared.mCurrentActivity = activity == null ? null : new WeakReference<>(activity);
  }

  public void onHostDestroy() {
    mShared.mCurrentActivity = null;
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
    for (ActivityEventListener listener : mShared.mActivityEventListeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public void onNewIntent(@Nullable Activity activity, Intent intent) {
    onHostResume(activity);
    for (ActivityEventListener listener : mShared.mActivityEventListeners) {
      listener.onNewIntent(intent);
    }
  }
}

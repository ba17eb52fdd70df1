/*
 * Stand-in for React Native's ReactInstanceManager (React Native's engine is native Android code
 * that a JVM can't load). No JS runs: creating the React context builds every package's native
 * modules at once, so a host (a test, or an example doing the JS side's part) can reach them through
 * getCurrentReactContext(), and the view managers through getOrCreateViewManagers().
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.annotation.Nullable;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.ViewManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Owns the React context, its native modules and view managers, and the host lifecycle. */
public class ReactInstanceManager {
  private final Application mApplication;
  private final List<ReactPackage> mPackages;
  private volatile @Nullable ReactApplicationContext mCurrentReactContext;
  private @Nullable List<ViewManager<?, ?>> mViewManagers;
  private @Nullable Activity mCurrentActivity;
  private @Nullable DefaultHardwareBackBtnHandler mBackBtnHandler;

  ReactInstanceManager(Application application, List<ReactPackage> packages) {
    mApplication = application;
    mPackages = new ArrayList<>(packages);
  }

  public List<ReactPackage> getPackages() {
    return Collections.unmodifiableList(mPackages);
  }

  public boolean hasStartedCreatingInitialContext() {
    return mCurrentReactContext != null;
  }

  /** Builds the React context and the native modules (synchronously: there is no JS to load). */
  public synchronized void createReactContextInBackground() {
    if (mCurrentReactContext != null) {
      return;
    }
    ReactApplicationContext context = new ReactApplicationContext(mApplication);
    for (ReactPackage reactPackage : mPackages) {
      for (NativeModule module : reactPackage.createNativeModules(context)) {
        context.addNativeModule(module);
      }
    }
    for (NativeModule module : context.getNativeModules()) {
      module.initialize();
    }
    if (mCurrentActivity != null) {
      context.onHostResume(mCurrentActivity);
    }
    mCurrentReactContext = context;
  }

  public @Nullable ReactContext getCurrentReactContext() {
    return mCurrentReactContext;
  }

  /** Every package's view managers, made once for the given context. */
  public synchronized List<ViewManager<?, ?>> getOrCreateViewManagers(ReactApplicationContext context) {
    if (mViewManagers == null) {
      List<ViewManager<?, ?>> managers = new ArrayList<>();
      for (ReactPackage reactPackage : mPackages) {
        managers.addAll(reactPackage.createViewManagers(context));
      }
      mViewManagers = managers;
    }
    return mViewManagers;
  }

  public void onHostResume(Activity activity, @Nullable DefaultHardwareBackBtnHandler handler) {
    mCurrentActivity = activity;
    mBackBtnHandler = handler;
    ReactApplicationContext context = mCurrentReactContext;
    if (context != null) {
      context.onHostResume(activity);
    }
  }

  public void onHostDestroy(Activity activity) {
    if (activity == mCurrentActivity) {
      mCurrentActivity = null;
      mBackBtnHandler = null;
      ReactApplicationContext context = mCurrentReactContext;
      if (context != null) {
        context.onHostDestroy();
      }
    }
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
    ReactApplicationContext context = mCurrentReactContext;
    if (context != null) {
      context.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public void onNewIntent(Intent intent) {
    ReactApplicationContext context = mCurrentReactContext;
    if (context != null) {
      context.onNewIntent(mCurrentActivity, intent);
    }
  }

  /** No JS is there to take the hardware back press, so the host's default back runs. */
  public void onBackPressed() {
    if (mBackBtnHandler != null) {
      mBackBtnHandler.invokeDefaultOnBackPressed();
    }
  }
}

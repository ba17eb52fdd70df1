/*
 * Stand-in for React Native's ReactNativeHost (React Native's engine is native Android code that a
 * JVM can't load). Only what the app calls: it builds the ReactInstanceManager from getPackages().
 */
package com.facebook.react;

import android.app.Application;
import androidx.annotation.Nullable;
import java.util.List;

/** Holds the one ReactInstanceManager of the application, built on first use. */
public abstract class ReactNativeHost {
  private final Application mApplication;
  private @Nullable ReactInstanceManager mReactInstanceManager;

  protected ReactNativeHost(Application application) {
    mApplication = application;
  }

  public ReactInstanceManager getReactInstanceManager() {
    if (mReactInstanceManager == null) {
      mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages());
    }
    return mReactInstanceManager;
  }

  public boolean hasInstance() {
    return mReactInstanceManager != null;
  }

  public final Application getApplication() {
    return mApplication;
  }

  /** The JS bundle's entry module; with no JS engine here nothing loads it. */
  protected String getJSMainModuleName() {
    return "index.android";
  }

  public abstract boolean getUseDeveloperSupport();

  protected abstract List<ReactPackage> getPackages();
}

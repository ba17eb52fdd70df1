/*
 * Stand-in for React Native's ReactRootView (React Native's engine is native Android code that a JVM
 * can't load). The view where the JS app would draw: it starts the React instance and keeps the
 * module name and launch properties the JS app would be run with.
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;

public class ReactRootView extends FrameLayout {
  private @Nullable ReactInstanceManager mReactInstanceManager;
  private @Nullable String mJSModuleName;
  private @Nullable Bundle mAppProperties;

  public ReactRootView(Context context) {
    super(context);
  }

  public void startReactApplication(
      ReactInstanceManager reactInstanceManager, String moduleName, @Nullable Bundle initialProperties) {
    if (mReactInstanceManager != null) {
      throw new IllegalStateException("This root view has already been attached to a catalyst instance manager");
    }
    mReactInstanceManager = reactInstanceManager;
    mJSModuleName = moduleName;
    mAppProperties = initialProperties;
    reactInstanceManager.createReactContextInBackground();
  }

  public void unmountReactApplication() {
    mReactInstanceManager = null;
    removeAllViews();
  }

  public @Nullable String getJSModuleName() {
    return mJSModuleName;
  }

  public @Nullable Bundle getAppProperties() {
    return mAppProperties;
  }
}

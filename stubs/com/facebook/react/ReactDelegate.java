/*
 * Stand-in for React Native's ReactDelegate (React Native's engine is native Android code that a JVM
 * can't load). Only what the app calls: loads the app into a ReactRootView and passes the host's
 * lifecycle on to the ReactInstanceManager.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import androidx.annotation.Nullable;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class ReactDelegate {
  private final Activity mActivity;
  private final ReactNativeHost mReactNativeHost;
  private final @Nullable String mMainComponentName;
  private final @Nullable Bundle mLaunchOptions;
  private @Nullable ReactRootView mReactRootView;

  public ReactDelegate(
      Activity activity, ReactNativeHost reactNativeHost, @Nullable String appKey, @Nullable Bundle launchOptions) {
    mActivity = activity;
    mReactNativeHost = reactNativeHost;
    mMainComponentName = appKey;
    mLaunchOptions = launchOptions;
  }

  public void loadApp() {
    loadApp(mMainComponentName);
  }

  public void loadApp(String appKey) {
    if (mReactRootView != null) {
      throw new IllegalStateException("Cannot loadApp while app is already running.");
    }
    mReactRootView = createRootView();
    mReactRootView.startReactApplication(mReactNativeHost.getReactInstanceManager(), appKey, mLaunchOptions);
  }

  protected ReactRootView createRootView() {
    return new ReactRootView(mActivity);
  }

  public @Nullable ReactRootView getReactRootView() {
    return mReactRootView;
  }

  public void onHostResume() {
    if (mReactNativeHost.hasInstance()) {
      mReactNativeHost.getReactInstanceManager().onHostResume(mActivity,
          mActivity instanceof DefaultHardwareBackBtnHandler ? (DefaultHardwareBackBtnHandler) mActivity : null);
    }
  }

  /** Nothing runs in the background here (no JS timers), so there is nothing to pause. */
  public void onHostPause() {
  }

  public void onHostDestroy() {
    if (mReactRootView != null) {
      mReactRootView.unmountReactApplication();
      mReactRootView = null;
    }
    if (mReactNativeHost.hasInstance()) {
      mReactNativeHost.getReactInstanceManager().onHostDestroy(mActivity);
    }
  }

  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data, boolean shouldForwardToReactInstance) {
    if (mReactNativeHost.hasInstance() && shouldForwardToReactInstance) {
      mReactNativeHost.getReactInstanceManager().onActivityResult(mActivity, requestCode, resultCode, data);
    }
  }

  public boolean onBackPressed() {
    if (mReactNativeHost.hasInstance()) {
      mReactNativeHost.getReactInstanceManager().onBackPressed();
      return true;
    }
    return false;
  }

  /** The developer menu and reload exist only with developer support, which has no JS server here. */
  public boolean shouldShowDevMenuOrReload(int keyCode, @Nullable KeyEvent event) {
    return false;
  }
}

/*
 * Stand-in for React Native's ReactActivityDelegate (React Native's engine is native Android code
 * that a JVM can't load). Only what the app calls: it loads the app into a ReactRootView, shows that
 * view as the activity's content and passes the activity's lifecycle on.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;

public class ReactActivityDelegate {
  private final Activity mActivity;
  private final @Nullable String mMainComponentName;
  private @Nullable ReactDelegate mReactDelegate;

  public ReactActivityDelegate(ReactActivity activity, @Nullable String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  protected @Nullable Bundle getLaunchOptions() {
    return null;
  }

  protected ReactNativeHost getReactNativeHost() {
    return ((ReactApplication) mActivity.getApplication()).getReactNativeHost();
  }

  public ReactInstanceManager getReactInstanceManager() {
    return getReactNativeHost().getReactInstanceManager();
  }

  public @Nullable String getMainComponentName() {
    return mMainComponentName;
  }

  protected void onCreate(@Nullable Bundle savedInstanceState) {
    mReactDelegate = new ReactDelegate(mActivity, getReactNativeHost(), mMainComponentName, getLaunchOptions());
    if (mMainComponentName != null) {
      loadApp(mMainComponentName);
    }
  }

  protected void loadApp(String appKey) {
    mReactDelegate.loadApp(appKey);
    mActivity.setContentView(mReactDelegate.getReactRootView());
  }

  protected void onResume() {
    mReactDelegate.onHostResume();
  }

  protected void onPause() {
    mReactDelegate.onHostPause();
  }

  protected void onDestroy() {
    mReactDelegate.onHostDestroy();
  }

  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    mReactDelegate.onActivityResult(requestCode, resultCode, data, true);
  }

  public boolean onBackPressed() {
    return mReactDelegate.onBackPressed();
  }

  public boolean onNewIntent(Intent intent) {
    if (getReactNativeHost().hasInstance()) {
      getReactInstanceManager().onNewIntent(intent);
      return true;
    }
    return false;
  }
}

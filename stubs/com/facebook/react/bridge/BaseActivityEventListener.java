/*
 * Stand-in for React Native's BaseActivityEventListener (React Native's engine is native Android code that a JVM can't
 * load). An ActivityEventListener that ignores both events unless overridden.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;
import androidx.annotation.Nullable;

public class BaseActivityEventListener implements ActivityEventListener {
  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
  }

  @Override
  public void onNewIntent(Intent intent) {
  }
}

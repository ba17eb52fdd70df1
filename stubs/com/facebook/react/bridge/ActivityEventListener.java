/*
 * Stand-in for React Native's ActivityEventListener (React Native's engine is native Android code that a JVM can't
 * load). Activity results and new intents passed on to native modules.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;
import androidx.annotation.Nullable;

public interface ActivityEventListener {
  void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data);

  void onNewIntent(Intent intent);
}

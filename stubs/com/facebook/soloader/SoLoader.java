/*
 * Stand-in for Facebook's SoLoader: the served soloader 0.10.4 can't start under Robolectric (it
 * builds its library search path from ApplicationInfo.nativeLibraryDir, which is unset there), and
 * the React Native stand-in has no native library to load. Only what the app calls.
 */
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
  /** Sets up native library loading; with no native library in this build there is nothing to set up. */
  public static void init(Context context, boolean nativeExopackage) {
  }
}

/*
 * Stand-in for React Native's PermissionAwareActivity (React Native's engine is native Android code
 * that a JVM can't load): a host native modules can ask for permissions through.
 */
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {
  int checkPermission(String permission, int pid, int uid);

  int checkSelfPermission(String permission);

  boolean shouldShowRequestPermissionRationale(String permission);

  void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}

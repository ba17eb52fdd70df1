/*
 * Stand-in for React Native's PermissionListener (React Native's engine is native Android code that a
 * JVM can't load): hears the result of a permission request; true when it is done with it.
 */
package com.facebook.react.modules.core;

public interface PermissionListener {
  boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}

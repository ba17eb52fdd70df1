/*
 * Stand-in for react-native-safe-area-context's SafeAreaContextPackage (an npm package, not served as
 * a library a JVM build can use). Its native views report screen insets to JS layouts, which don't
 * run in this build, so this package brings no native modules or view managers.
 */
package com.th3rdwave.safeareacontext;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.Collections;
import java.util.List;

public class SafeAreaContextPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

  @Override
  public List<ViewManager<?, ?>> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}

/*
 * Stand-in for the PackageList that React Native's CLI generates at build time from the autolinked
 * JS dependencies (there is no Gradle/npm build here). Of the native packages the app's code names,
 * react-native-branch is the one the app doesn't add itself (RNScreensPackage and
 * SafeAreaContextPackage it adds by hand). React Native's own core package belongs to the JS engine,
 * which this build doesn't have.
 */
package com.facebook.react;

import io.branch.rnbranch.RNBranchPackage;
import java.util.ArrayList;
import java.util.Arrays;

public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>(Arrays.<ReactPackage>asList(new RNBranchPackage()));
  }
}

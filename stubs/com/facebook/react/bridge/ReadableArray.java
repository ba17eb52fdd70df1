/*
 * Stand-in for React Native's ReadableArray (React Native's engine is native Android code that a JVM can't
 * load). A JS array handed to native code.
 */
package com.facebook.react.bridge;

import androidx.annotation.Nullable;
import java.util.ArrayList;

public interface ReadableArray {
  int size();

  boolean isNull(int index);

  boolean getBoolean(int index);

  double getDouble(int index);

  int getInt(int index);

  @Nullable String getString(int index);

  @Nullable ReadableArray getArray(int index);

  @Nullable ReadableMap getMap(int index);

  ReadableType getType(int index);

  ArrayList<Object> toArrayList();
}

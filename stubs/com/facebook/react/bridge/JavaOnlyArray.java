/*
 * Stand-in for React Native's JavaOnlyArray (React Native's engine is native Android code that a JVM
 * can't load): the JS array of this build, a plain list. Numbers are kept as doubles, as JS holds
 * them.
 */
package com.facebook.react.bridge;

import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps pushed values in one list, in push order. Ints are stored as doubles, so getInt narrows
 * them back through intValue: a pushed double of 2.7 reads as 2.
 */
public class JavaOnlyArray implements WritableArray {
  private final List<Object> mBackingList = new ArrayList<>();

  @Override
  public int size() {
    return mBackingList.size();
  }

  @Override
  public boolean isNull(int index) {
    return mBackingList.get(index) == null;
  }

  @Override
  public boolean getBoolean(int index) {
    return (Boolean) mBackingList.get(index);
  }

  @Override
  public double getDouble(int index) {
    return ((Number) mBackingList.get(index)).doubleValue();
  }

  @Override
  public int getInt(int index) {
    return ((Number) mBackingList.get(index)).intValue();
  }

  @Override
  public @Nullable String getString(int index) {
    return (String) mBackingList.get(index);
  }

  @Override
  public @Nullable ReadableArray getArray(int index) {
    return (ReadableArray) mBackingList.get(index);
  }

  @Override
  public @Nullable ReadableMap getMap(int index) {
    return (ReadableMap) mBackingList.get(index);
  }

  @Override
  public ReadableType getType(int index) {
    return ReadableType.of(mBackingList.get(index));
  }

  /** Nested maps and arrays become HashMaps and ArrayLists. */
  @Override
  public ArrayList<Object> toArrayList() {
    ArrayList<Object> result = new ArrayList<>();
    for (Object value : mBackingList) {
      result.add(toJava(value));
    }
    return result;
  }

  static @Nullable Object toJava(@Nullable Object value) {
    if (value instanceof ReadableMap) {
      return ((ReadableMap) value).toHashMap();
    } else if (value instanceof ReadableArray) {
      return ((ReadableArray) value).toArrayList();
    }
    return value;
  }

  @Override
  public void pushNull() {
    mBackingList.add(null);
  }

  @Override
  public void pushBoolean(boolean value) {
    mBackingList.add(value);
  }

  @Override
  public void pushDouble(double value) {
    mBackingList.add(value);
  }

  @Override
  public void pushInt(int value) {
    mBackingList.add((double) value);
  }

  @Override
  public void pushString(@Nullable String value) {
    mBackingList.add(value);
  }

  @Override
  public void pushArray(@Nullable ReadableArray array) {
    mBackingList.add(array);
  }

  @Override
  public void pushMap(@Nullable ReadableMap map) {
    mBackingList.add(map);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof JavaOnlyArray && mBackingList.equals(((JavaOnlyArray) o).mBackingList);
  }

  @Override
  public int hashCode() {
    return mBackingList.hashCode();
  }

  @Override
  public String toString() {
    return mBackingList.toString();
  }
}

/*
 * Stand-in for React Native's ViewGroupManager (React Native's engine is native Android code that a
 * JVM can't load): a ViewManager of views that hold children.
 */
package com.facebook.react.uimanager;

import android.view.ViewGroup;

public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T, Object> {
}

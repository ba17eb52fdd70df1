/*
 * Stand-in for React Native's PromiseImpl (React Native's engine is native Android code that a JVM can't
 * load). The Promise a caller of a @ReactMethod hands in: it passes the outcome to one of two callbacks.
 */
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

public class PromiseImpl implements Promise {
  private @Nullable Callback mResolve;
  private @Nullable Callback mReject;

  public PromiseImpl(@Nullable Callback resolve, @Nullable Callback reject) {
    mResolve = resolve;
    mReject = reject;
  }

  @Override
  public void resolve(@Nullable Object value) {
    if (mResolve != null) {
      mResolve.invoke(value);
      settled();
    }
  }

  @Override
  public void reject(String code, String message) {
    rejectWith(code, message, null);
  }

  @Override
  public void reject(String code, Throwable throwable) {
    rejectWith(code, throwable.getMessage(), throwable);
  }

  private void rejectWith(String code, @Nullable String message, @Nullable Throwable throwable) {
    if (mReject != null) {
      WritableMap error = new JavaOnlyMap();
      error.putString("code", code);
      error.putString("message", message);
      mReject.invoke(error, throwable);
      settled();
    }
  }

  /** A promise settles once: later calls do nothing. */
  private void settled() {
    mResolve = null;
    mReject = null;
  }
}

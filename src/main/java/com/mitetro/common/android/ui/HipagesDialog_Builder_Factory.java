/*
 * Supplies HipagesDialog.Builder objects as a javax.inject Provider. Both get and newBuilder
 * create a new builder each time, and create returns the single shared factory.
 */
package com.mitetro.common.android.ui;

import javax.inject.Provider;

public final class HipagesDialog_Builder_Factory implements Provider<HipagesDialog.Builder> {
  private static final HipagesDialog_Builder_Factory INSTANCE = new HipagesDialog_Builder_Factory();

  @Override
  public HipagesDialog.Builder get() {
    return new HipagesDialog.Builder();
  }

  public static HipagesDialog_Builder_Factory create() {
    return INSTANCE;
  }

  public static HipagesDialog.Builder newBuilder() {
    return new HipagesDialog.Builder();
  }
}

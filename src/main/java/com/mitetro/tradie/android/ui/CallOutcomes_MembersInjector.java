/*
 * Sets the dialog builder provider on a CallOutcomes instance by writing its field directly, which
 * requires that field to be non-private and in this package. injectMembers just overwrites the
 * field with the held provider each time it runs.
 */
package com.mitetro.tradie.android.ui;

import com.mitetro.common.android.ui.HipagesDialog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallOutcomes_MembersInjector implements MembersInjector<CallOutcomes> {
  private final Provider<HipagesDialog.Builder> myDialogBuilderProvider;

  public CallOutcomes_MembersInjector(Provider<HipagesDialog.Builder> myDialogBuilderProvider) {
    this.myDialogBuilderProvider = myDialogBuilderProvider;
  }

  public static MembersInjector<CallOutcomes> create(Provider<HipagesDialog.Builder> myDialogBuilderProvider) {
    return new CallOutcomes_MembersInjector(myDialogBuilderProvider);
  }

  @Override
  public void injectMembers(CallOutcomes instance) {
    injectMyDialogBuilderProvider(instance, myDialogBuilderProvider);
  }

  /**
   * Static, so a component can assign the field without creating an injector instance.
   */
  public static void injectMyDialogBuilderProvider(
      CallOutcomes instance, Provider<HipagesDialog.Builder> myDialogBuilderProvider) {
    instance.myDialogBuilderProvider = myDialogBuilderProvider;
  }
}

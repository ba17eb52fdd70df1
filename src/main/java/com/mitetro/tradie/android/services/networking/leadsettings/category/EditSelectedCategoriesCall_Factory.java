/*
 * Supplies EditSelectedCategoriesCall objects: create() gives back the single shared factory, and
 * each get() on it constructs an independent call with no arguments.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.category;

import javax.inject.Provider;

public final class EditSelectedCategoriesCall_Factory implements Provider<EditSelectedCategoriesCall> {
  private static final EditSelectedCategoriesCall_Factory INSTANCE = new EditSelectedCategoriesCall_Factory();

  @Override
  public EditSelectedCategoriesCall get() {
    return new EditSelectedCategoriesCall();
  }

  public static EditSelectedCategoriesCall_Factory create() {
    return INSTANCE;
  }

  /**
   * Direct construction for callers outside the Provider path.
   */
  public static EditSelectedCategoriesCall newEditSelectedCategoriesCall() {
    return new EditSelectedCategoriesCall();
  }
}

/*
 * Supplies UpdateSimilarCategoriesCall instances for injection; create() always returns the same
 * factory, which has no fields, and its get() builds a fresh call every time.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.category;

import javax.inject.Provider;

public final class UpdateSimilarCategoriesCall_Factory implements Provider<UpdateSimilarCategoriesCall> {
  private static final UpdateSimilarCategoriesCall_Factory INSTANCE = new UpdateSimilarCategoriesCall_Factory();

  @Override
  public UpdateSimilarCategoriesCall get() {
    return new UpdateSimilarCategoriesCall();
  }

  public static UpdateSimilarCategoriesCall_Factory create() {
    return INSTANCE;
  }

  /**
   * Same construction as get(), for callers without a factory.
   */
  public static UpdateSimilarCategoriesCall newUpdateSimilarCategoriesCall() {
    return new UpdateSimilarCategoriesCall();
  }
}

/*
 * Hands out GetSelectedCategoriesCall objects through a single shared factory whose get()
 * constructs a new call on each request, with no dependencies to pass in.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.category;

import javax.inject.Provider;

public final class GetSelectedCategoriesCall_Factory implements Provider<GetSelectedCategoriesCall> {
  private static final GetSelectedCategoriesCall_Factory INSTANCE = new GetSelectedCategoriesCall_Factory();

  @Override
  public GetSelectedCategoriesCall get() {
    return new GetSelectedCategoriesCall();
  }

  public static GetSelectedCategoriesCall_Factory create() {
    return INSTANCE;
  }

  /**
   * Bypasses the factory for direct construction.
   */
  public static GetSelectedCategoriesCall newGetSelectedCategoriesCall() {
    return new GetSelectedCategoriesCall();
  }
}

/*
 * Supplies GetMcUiConfigCall for dependency injection. get() and newGetMcUiConfigCall() each
 * construct a new call with no arguments.
 */
package com.mitetro.tradie.android.services.networking.partnership.config;

import javax.inject.Provider;

public final class GetMcUiConfigCall_Factory implements Provider<GetMcUiConfigCall> {
  /**
   * Stateless, so create() shares this one factory with every caller.
   */
  private static final GetMcUiConfigCall_Factory INSTANCE = new GetMcUiConfigCall_Factory();

  @Override
  public GetMcUiConfigCall get() {
    return new GetMcUiConfigCall();
  }

  public static GetMcUiConfigCall_Factory create() {
    return INSTANCE;
  }

  public static GetMcUiConfigCall newGetMcUiConfigCall() {
    return new GetMcUiConfigCall();
  }
}

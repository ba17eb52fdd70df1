/*
 * Supplies ApiLiveData2 objects through the javax.inject Provider interface. Both get and
 * newApiLiveData2 build a new one, while create returns the single shared factory.
 */
package com.mitetro.common.android.services.networking;

import javax.inject.Provider;

public final class ApiLiveData2_Factory<T, P> implements Provider<ApiLiveData2<T, P>> {
  @SuppressWarnings("rawtypes")
  private static final ApiLiveData2_Factory INSTANCE = new ApiLiveData2_Factory();

  @Override
  public ApiLiveData2<T, P> get() {
    return new ApiLiveData2<T, P>();
  }

  /**
   * One raw instance serves every T and P because the factory keeps no typed state.
   */
  @SuppressWarnings("unchecked")
  public static <T, P> ApiLiveData2_Factory<T, P> create() {
    return INSTANCE;
  }

  public static <T, P> ApiLiveData2<T, P> newApiLiveData2() {
    return new ApiLiveData2<T, P>();
  }
}

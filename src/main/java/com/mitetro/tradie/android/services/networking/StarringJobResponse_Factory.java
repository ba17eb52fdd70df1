/*
 * Provider for StarringJobResponse: get() and newStarringJobResponse() create a new response
 * processor each call, and create() returns the single shared factory instance.
 */
package com.mitetro.tradie.android.services.networking;

import javax.inject.Provider;

public final class StarringJobResponse_Factory implements Provider<StarringJobResponse> {
  private static final StarringJobResponse_Factory INSTANCE = new StarringJobResponse_Factory();

  @Override
  public StarringJobResponse get() {
    return new StarringJobResponse();
  }

  public static StarringJobResponse_Factory create() {
    return INSTANCE;
  }

  public static StarringJobResponse newStarringJobResponse() {
    return new StarringJobResponse();
  }
}

/*
 * Builds ApiService instances for dependency injection. get() takes a call and a response
 * processor from the two providers and passes them to the constructor, then sets the same two
 * fields again through ApiService_MembersInjector, using a second value from each provider.
 * create() only wraps the providers, and newApiService() calls the constructor directly without
 * any providers.
 */
package com.mitetro.common.android.services.networking;

import javax.inject.Provider;

public final class ApiService_Factory<T extends ApiCall, R extends ApiResponseProcessor>
    implements Provider<ApiService<T, R>> {
  private final Provider<T> myApiCallAndApiCallProvider;

  private final Provider<R> myApiResponseAndApiResponseProvider;

  public ApiService_Factory(
      Provider<T> myApiCallAndApiCallProvider,
      Provider<R> myApiResponseAndApiResponseProvider) {
    this.myApiCallAndApiCallProvider = myApiCallAndApiCallProvider;
    this.myApiResponseAndApiResponseProvider = myApiResponseAndApiResponseProvider;
  }

  @Override
  public ApiService<T, R> get() {
    // Each provider's get() runs here and again in the two inject calls below, so each provider is
    // queried twice per service built.
    ApiService<T, R> instance =
        new ApiService<T, R>(
            myApiCallAndApiCallProvider.get(), myApiResponseAndApiResponseProvider.get());
    // These assignments replace the constructor arguments. If a provider returns a new object on
    // every get(), the service keeps this second object.
    ApiService_MembersInjector.injectMyApiCall(instance, myApiCallAndApiCallProvider.get());
    ApiService_MembersInjector.injectMyApiResponse(
        instance, myApiResponseAndApiResponseProvider.get());
    return instance;
  }

  /**
   * Nothing is fetched from the providers here; fetching starts only when get() is called.
   */
  public static <T extends ApiCall, R extends ApiResponseProcessor> ApiService_Factory<T, R>
      create(
          Provider<T> myApiCallAndApiCallProvider,
          Provider<R> myApiResponseAndApiResponseProvider) {
    return new ApiService_Factory<T, R>(
        myApiCallAndApiCallProvider, myApiResponseAndApiResponseProvider);
  }

  /** Proxies {@link ApiService#ApiService(ApiCall, ApiResponseProcessor)}. */
  public static <T extends ApiCall, R extends ApiResponseProcessor> ApiService<T, R> newApiService(
      T aApiCall, R aApiResponseProcessor) {
    return new ApiService<T, R>(aApiCall, aApiResponseProcessor);
  }
}

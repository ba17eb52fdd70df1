/*
 * Writes ApiService's two @Inject fields into an existing instance. injectMembers takes one value
 * from each provider and stores it through the static setters, which ApiService_Factory also calls
 * directly. The setters assign the fields without an accessor, so this class has to stay in
 * ApiService's package for that field access to compile.
 */
package com.mitetro.common.android.services.networking;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApiService_MembersInjector<
        T extends ApiCall, R extends ApiResponseProcessor>
    implements MembersInjector<ApiService<T, R>> {
  private final Provider<T> myApiCallProvider;

  private final Provider<R> myApiResponseProvider;

  public ApiService_MembersInjector(
      Provider<T> myApiCallProvider, Provider<R> myApiResponseProvider) {
    this.myApiCallProvider = myApiCallProvider;
    this.myApiResponseProvider = myApiResponseProvider;
  }

  public static <T extends ApiCall, R extends ApiResponseProcessor>
      MembersInjector<ApiService<T, R>> create(
          Provider<T> myApiCallProvider, Provider<R> myApiResponseProvider) {
    return new ApiService_MembersInjector<T, R>(myApiCallProvider, myApiResponseProvider);
  }

  @Override
  public void injectMembers(ApiService<T, R> instance) {
    // The call is set before the processor, but neither step reads the other field, so the order
    // has no effect.
    injectMyApiCall(instance, myApiCallProvider.get());
    injectMyApiResponse(instance, myApiResponseProvider.get());
  }

  public static <T extends ApiCall, R extends ApiResponseProcessor> void injectMyApiCall(
      ApiService<T, R> instance, T myApiCall) {
    // The value is stored as given, with no null check, so a null from a provider ends up in the
    // field.
    instance.myApiCall = myApiCall;
  }

  public static <T extends ApiCall, R extends ApiResponseProcessor> void injectMyApiResponse(
      ApiService<T, R> instance, R myApiResponse) {
    instance.myApiResponse = myApiResponse;
  }
}

/*
 * Builds a Retrofit.Builder from a RetrofitModule and a HipApplication provider. Each get() first
 * resolves the application from its provider, then passes it to the static proxy, which calls
 * provideRetrofitBuilder on the module and rejects a null builder. No instance is kept, so
 * repeated get() calls reach the module each time.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.common.android.HipApplication;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitModule_ProvideRetrofitBuilderFactory implements Provider<Retrofit.Builder> {
  private final RetrofitModule module;

  private final Provider<HipApplication> hipApplicationProvider;

  public RetrofitModule_ProvideRetrofitBuilderFactory(RetrofitModule module,
      Provider<HipApplication> hipApplicationProvider) {
    this.module = module;
    this.hipApplicationProvider = hipApplicationProvider;
  }

  @Override
  public Retrofit.Builder get() {
    return proxyProvideRetrofitBuilder(module, hipApplicationProvider.get());
  }

  public static RetrofitModule_ProvideRetrofitBuilderFactory create(RetrofitModule module,
      Provider<HipApplication> hipApplicationProvider) {
    return new RetrofitModule_ProvideRetrofitBuilderFactory(module, hipApplicationProvider);
  }

  public static Retrofit.Builder proxyProvideRetrofitBuilder(RetrofitModule instance,
      HipApplication hipApplication) {
    // A null from the module becomes a NullPointerException carrying this message rather than a
    // null binding.
    return Preconditions.checkNotNull(instance.provideRetrofitBuilder(hipApplication), "Cannot return null from a non-@Nullable @Provides method");
  }
}

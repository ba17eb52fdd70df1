/*
 * Creates a new ApiLiveData2 on each get by delegating to CommonModule.provideApiLiveData2, which
 * instantiates it with an inferred type argument. The static proxy wraps that call in a null
 * check.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.common.android.services.networking.ApiLiveData2;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideApiLiveData2Factory implements Provider {
  private final CommonModule module;

  public CommonModule_ProvideApiLiveData2Factory(CommonModule module) {
    this.module = module;
  }

  @Override
  public ApiLiveData2 get() {
    return proxyProvideApiLiveData2(module);
  }

  public static CommonModule_ProvideApiLiveData2Factory create(CommonModule module) {
    return new CommonModule_ProvideApiLiveData2Factory(module);
  }

  /**
   * Static, so a caller holding only the module can get an instance without constructing this
   * factory.
   */
  public static ApiLiveData2 proxyProvideApiLiveData2(CommonModule instance) {
    return Preconditions.checkNotNull(instance.provideApiLiveData2(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

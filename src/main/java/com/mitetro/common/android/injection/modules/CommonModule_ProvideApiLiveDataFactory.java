/*
 * Creates a new ApiLiveData on each get by delegating to CommonModule.provideApiLiveData, which
 * instantiates it with an inferred type argument. A static proxy adds the null check.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.common.android.services.networking.ApiLiveData;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideApiLiveDataFactory implements Provider {
  private final CommonModule module;

  public CommonModule_ProvideApiLiveDataFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public ApiLiveData get() {
    return proxyProvideApiLiveData(module);
  }

  public static CommonModule_ProvideApiLiveDataFactory create(CommonModule module) {
    return new CommonModule_ProvideApiLiveDataFactory(module);
  }

  /**
   * Static form for callers that hold only the module; a null return becomes a
   * NullPointerException.
   */
  public static ApiLiveData proxyProvideApiLiveData(CommonModule instance) {
    return Preconditions.checkNotNull(instance.provideApiLiveData(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

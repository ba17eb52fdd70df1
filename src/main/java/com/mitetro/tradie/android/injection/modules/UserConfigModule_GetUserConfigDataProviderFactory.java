/*
 * Provides IUserConfigDataProvider to Dagger by passing UserConfigModule the user-config
 * ApiService provider itself. Unlike a factory that resolves its dependency first, get() hands the
 * Provider straight through the static proxy. This leaves the module, or the object it builds, to
 * decide when and how often to fetch the service. The proxy still rejects a null result from the
 * module.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.tradie.android.services.networking.userconfig.UserConfigCall;
import com.mitetro.tradie.android.services.networking.userconfig.UserConfigResponse;
import com.mitetro.tradie.android.userconfig.IUserConfigDataProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserConfigModule_GetUserConfigDataProviderFactory implements Provider<IUserConfigDataProvider> {
  private final UserConfigModule module;

  private final Provider<ApiService<UserConfigCall, UserConfigResponse>> getUserConfigApiServiceProvider;

  public UserConfigModule_GetUserConfigDataProviderFactory(UserConfigModule module, Provider<ApiService<UserConfigCall, UserConfigResponse>> getUserConfigApiServiceProvider) {
    this.module = module;
    this.getUserConfigApiServiceProvider = getUserConfigApiServiceProvider;
  }

  @Override
  public IUserConfigDataProvider get() {
    // The Provider is passed unresolved, with no get() call here, so no ApiService is created when
    // this factory runs.
    return proxyGetUserConfigDataProvider(module, getUserConfigApiServiceProvider);
  }

  public static UserConfigModule_GetUserConfigDataProviderFactory create(UserConfigModule module, Provider<ApiService<UserConfigCall, UserConfigResponse>> getUserConfigApiServiceProvider) {
    return new UserConfigModule_GetUserConfigDataProviderFactory(module, getUserConfigApiServiceProvider);
  }

  public static IUserConfigDataProvider proxyGetUserConfigDataProvider(UserConfigModule instance, Provider<ApiService<UserConfigCall, UserConfigResponse>> getUserConfigApiService) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // the binding never yields null.
    return Preconditions.checkNotNull(instance.getUserConfigDataProvider(getUserConfigApiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}

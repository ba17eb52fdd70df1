/*
 * Provides IAuthWithUserIdAndPIN to Dagger through UserAuthenticationModule, feeding it an
 * ApiService for the user-id-and-PIN authentication call. get() obtains the service from the
 * stored provider and calls the static proxy. The proxy asks the module for the object and throws
 * on a null result. Nothing is cached here, so each get() reaches the module again.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithUserIdPINCall;
import com.mitetro.tradie.android.ui.userauthentication.models.IAuthWithUserIdAndPIN;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserAuthenticationModule_GetAuthWithUserIdAndPINFactory implements Provider<IAuthWithUserIdAndPIN> {
  private final UserAuthenticationModule module;

  private final Provider<ApiService<AuthUserWithUserIdPINCall, VoidResponse>> authServiceProvider;

  public UserAuthenticationModule_GetAuthWithUserIdAndPINFactory(UserAuthenticationModule module, Provider<ApiService<AuthUserWithUserIdPINCall, VoidResponse>> authServiceProvider) {
    this.module = module;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public IAuthWithUserIdAndPIN get() {
    // A service is pulled from its provider on each call; sharing depends on how that provider is
    // scoped.
    return proxyGetAuthWithUserIdAndPIN(module, authServiceProvider.get());
  }

  public static UserAuthenticationModule_GetAuthWithUserIdAndPINFactory create(UserAuthenticationModule module, Provider<ApiService<AuthUserWithUserIdPINCall, VoidResponse>> authServiceProvider) {
    return new UserAuthenticationModule_GetAuthWithUserIdAndPINFactory(module, authServiceProvider);
  }

  public static IAuthWithUserIdAndPIN proxyGetAuthWithUserIdAndPIN(UserAuthenticationModule instance, ApiService<AuthUserWithUserIdPINCall, VoidResponse> authService) {
    // The module method must not return null; if it does, checkNotNull throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.getAuthWithUserIdAndPIN(authService), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies IAuthRequestPIN to Dagger by asking UserAuthenticationModule to build it from an
 * ApiService for the verify-PIN call. Each get() resolves the service from the stored provider and
 * routes through the static proxy, which calls the module and refuses a null result. No instance
 * is kept, so each call yields whatever the module returns.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.userauthentication.GetVerifyPinCall;
import com.mitetro.tradie.android.ui.userauthentication.models.IAuthRequestPIN;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserAuthenticationModule_GetAuthRequestPINFactory implements Provider<IAuthRequestPIN> {
  private final UserAuthenticationModule module;

  private final Provider<ApiService<GetVerifyPinCall, VoidResponse>> requestPINServiceProvider;

  public UserAuthenticationModule_GetAuthRequestPINFactory(UserAuthenticationModule module, Provider<ApiService<GetVerifyPinCall, VoidResponse>> requestPINServiceProvider) {
    this.module = module;
    this.requestPINServiceProvider = requestPINServiceProvider;
  }

  @Override
  public IAuthRequestPIN get() {
    // The service is fetched at call time rather than in the constructor, so its provider's
    // scoping decides whether it is shared.
    return proxyGetAuthRequestPIN(module, requestPINServiceProvider.get());
  }

  public static UserAuthenticationModule_GetAuthRequestPINFactory create(UserAuthenticationModule module, Provider<ApiService<GetVerifyPinCall, VoidResponse>> requestPINServiceProvider) {
    return new UserAuthenticationModule_GetAuthRequestPINFactory(module, requestPINServiceProvider);
  }

  public static IAuthRequestPIN proxyGetAuthRequestPIN(UserAuthenticationModule instance, ApiService<GetVerifyPinCall, VoidResponse> requestPINService) {
    // A null from the module method ends in a NullPointerException carrying this message instead
    // of a null binding.
    return Preconditions.checkNotNull(instance.getAuthRequestPIN(requestPINService), "Cannot return null from a non-@Nullable @Provides method");
  }
}

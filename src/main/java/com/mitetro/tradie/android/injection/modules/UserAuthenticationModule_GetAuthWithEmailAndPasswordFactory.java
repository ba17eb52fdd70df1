/*
 * Provides IAuthWithEmailAndPassword to Dagger by calling UserAuthenticationModule with an
 * ApiService for the email-and-password authentication call. get() pulls the service from the
 * stored provider on every call and passes it to the static proxy. The proxy invokes the module
 * and fails fast on null. create() just builds a new factory from the same two inputs, so the
 * module instance is shared by every object this factory produces.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall;
import com.mitetro.tradie.android.ui.userauthentication.models.IAuthWithEmailAndPassword;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserAuthenticationModule_GetAuthWithEmailAndPasswordFactory implements Provider<IAuthWithEmailAndPassword> {
  private final UserAuthenticationModule module;

  private final Provider<ApiService<AuthUserWithEmailPasswordCall, VoidResponse>> authServiceProvider;

  public UserAuthenticationModule_GetAuthWithEmailAndPasswordFactory(UserAuthenticationModule module, Provider<ApiService<AuthUserWithEmailPasswordCall, VoidResponse>> authServiceProvider) {
    this.module = module;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public IAuthWithEmailAndPassword get() {
    // The authentication service is resolved per call, so the same service is reused only if its
    // provider is scoped to do so.
    return proxyGetAuthWithEmailAndPassword(module, authServiceProvider.get());
  }

  public static UserAuthenticationModule_GetAuthWithEmailAndPasswordFactory create(UserAuthenticationModule module, Provider<ApiService<AuthUserWithEmailPasswordCall, VoidResponse>> authServiceProvider) {
    return new UserAuthenticationModule_GetAuthWithEmailAndPasswordFactory(module, authServiceProvider);
  }

  public static IAuthWithEmailAndPassword proxyGetAuthWithEmailAndPassword(UserAuthenticationModule instance, ApiService<AuthUserWithEmailPasswordCall, VoidResponse> authService) {
    // checkNotNull turns a null from the module into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.getAuthWithEmailAndPassword(authService), "Cannot return null from a non-@Nullable @Provides method");
  }
}

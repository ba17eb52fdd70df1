/*
 * Supplies AuthWithUserIdAndPIN objects through javax.inject's Provider interface. create() or the
 * constructor stores a provider of the user-id-and-PIN login ApiService, and each get() resolves
 * it and forwards it to newAuthWithUserIdAndPIN.
 */
package com.mitetro.tradie.android.ui.userauthentication.models;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithUserIdPINCall;

import javax.inject.Provider;

public final class AuthWithUserIdAndPIN_Factory implements Provider<AuthWithUserIdAndPIN> {
  private final Provider<ApiService<AuthUserWithUserIdPINCall, VoidResponse>> loginServiceProvider;

  public AuthWithUserIdAndPIN_Factory(
      Provider<ApiService<AuthUserWithUserIdPINCall, VoidResponse>> loginServiceProvider) {
    this.loginServiceProvider = loginServiceProvider;
  }

  @Override
  public AuthWithUserIdAndPIN get() {
    // No instance is kept here: every get() constructs a new AuthWithUserIdAndPIN, so any scoping
    // has to come from whoever wraps this factory.
    return newAuthWithUserIdAndPIN(loginServiceProvider.get());
  }

  public static AuthWithUserIdAndPIN_Factory create(
      Provider<ApiService<AuthUserWithUserIdPINCall, VoidResponse>> loginServiceProvider) {
    return new AuthWithUserIdAndPIN_Factory(loginServiceProvider);
  }

  public static AuthWithUserIdAndPIN newAuthWithUserIdAndPIN(
      ApiService<AuthUserWithUserIdPINCall, VoidResponse> loginService) {
    return new AuthWithUserIdAndPIN(loginService);
  }
}

/*
 * Supplies AuthWithEmailAndPassword objects through javax.inject's Provider interface. The factory
 * keeps a provider of the ApiService for the email-and-password call. get() resolves that service
 * and passes it to newAuthWithEmailAndPassword, which can also be called directly with a ready
 * service.
 */
package com.mitetro.tradie.android.ui.userauthentication.models;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall;

import javax.inject.Provider;

public final class AuthWithEmailAndPassword_Factory implements Provider<AuthWithEmailAndPassword> {
  private final Provider<ApiService<AuthUserWithEmailPasswordCall, VoidResponse>> loginServiceProvider;

  public AuthWithEmailAndPassword_Factory(
      Provider<ApiService<AuthUserWithEmailPasswordCall, VoidResponse>> loginServiceProvider) {
    this.loginServiceProvider = loginServiceProvider;
  }

  @Override
  public AuthWithEmailAndPassword get() {
    // A fresh AuthWithEmailAndPassword is built on each call, and the service it receives is
    // whatever loginServiceProvider returns at that moment.
    return newAuthWithEmailAndPassword(loginServiceProvider.get());
  }

  public static AuthWithEmailAndPassword_Factory create(
      Provider<ApiService<AuthUserWithEmailPasswordCall, VoidResponse>> loginServiceProvider) {
    return new AuthWithEmailAndPassword_Factory(loginServiceProvider);
  }

  public static AuthWithEmailAndPassword newAuthWithEmailAndPassword(
      ApiService<AuthUserWithEmailPasswordCall, VoidResponse> loginService) {
    return new AuthWithEmailAndPassword(loginService);
  }
}

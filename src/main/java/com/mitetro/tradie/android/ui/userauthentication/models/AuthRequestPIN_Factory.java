/*
 * Supplies AuthRequestPIN objects through javax.inject's Provider interface. The factory holds a
 * provider of the PIN-verification ApiService, and each get() resolves that service and hands it
 * to the static newAuthRequestPIN.
 */
package com.mitetro.tradie.android.ui.userauthentication.models;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.userauthentication.GetVerifyPinCall;

import javax.inject.Provider;

public final class AuthRequestPIN_Factory implements Provider<AuthRequestPIN> {
  private final Provider<ApiService<GetVerifyPinCall, VoidResponse>> pinServiceProvider;

  public AuthRequestPIN_Factory(
      Provider<ApiService<GetVerifyPinCall, VoidResponse>> pinServiceProvider) {
    this.pinServiceProvider = pinServiceProvider;
  }

  @Override
  public AuthRequestPIN get() {
    // The service is resolved anew on each call, and no AuthRequestPIN is cached or shared by this
    // factory.
    return newAuthRequestPIN(pinServiceProvider.get());
  }

  public static AuthRequestPIN_Factory create(
      Provider<ApiService<GetVerifyPinCall, VoidResponse>> pinServiceProvider) {
    return new AuthRequestPIN_Factory(pinServiceProvider);
  }

  public static AuthRequestPIN newAuthRequestPIN(
      ApiService<GetVerifyPinCall, VoidResponse> pinService) {
    return new AuthRequestPIN(pinService);
  }
}

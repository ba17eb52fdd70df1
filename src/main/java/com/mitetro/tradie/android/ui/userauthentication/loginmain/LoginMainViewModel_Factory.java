/*
 * Supplies LoginMainViewModel instances, each built from an IAuthRequestPIN obtained from the
 * injected provider at get() time. The static helpers either wrap a provider in a factory or
 * construct the view model from a concrete PIN-request object.
 */
package com.mitetro.tradie.android.ui.userauthentication.loginmain;

import com.mitetro.tradie.android.ui.userauthentication.models.IAuthRequestPIN;

import javax.inject.Provider;

public final class LoginMainViewModel_Factory implements Provider<LoginMainViewModel> {
  private final Provider<IAuthRequestPIN> pinRequestProvider;

  public LoginMainViewModel_Factory(Provider<IAuthRequestPIN> pinRequestProvider) {
    this.pinRequestProvider = pinRequestProvider;
  }

  /**
   * The provider is consulted on every call, so any reuse of the PIN-request object is decided by
   * that provider, not here.
   */
  @Override
  public LoginMainViewModel get() {
    return new LoginMainViewModel(pinRequestProvider.get());
  }

  public static LoginMainViewModel_Factory create(Provider<IAuthRequestPIN> pinRequestProvider) {
    return new LoginMainViewModel_Factory(pinRequestProvider);
  }

  public static LoginMainViewModel newLoginMainViewModel(IAuthRequestPIN pinRequest) {
    return new LoginMainViewModel(pinRequest);
  }
}

package com.mitetro.tradie.android.ui.userauthentication.loginpassword;

import com.mitetro.tradie.android.ui.userauthentication.models.IAuthWithEmailAndPassword;

import javax.inject.Provider;

/**
 * Supplies LoginWithPasswordViewModel instances by resolving an IAuthWithEmailAndPassword from the
 * stored provider on each get() call. create() wraps a provider in a new factory, and
 * newLoginWithPasswordViewModel accepts an already resolved authenticator.
 */
public final class LoginWithPasswordViewModel_Factory implements Provider<LoginWithPasswordViewModel> {
  private final Provider<IAuthWithEmailAndPassword> authProvider;

  public LoginWithPasswordViewModel_Factory(Provider<IAuthWithEmailAndPassword> authProvider) {
    this.authProvider = authProvider;
  }

  /**
   * No caching happens here. Repeated calls produce distinct view models, while whether they share
   * the authenticator depends on the provider.
   */
  @Override
  public LoginWithPasswordViewModel get() {
    return new LoginWithPasswordViewModel(authProvider.get());
  }

  public static LoginWithPasswordViewModel_Factory create(
      Provider<IAuthWithEmailAndPassword> authProvider) {
    return new LoginWithPasswordViewModel_Factory(authProvider);
  }

  /**
   * This path skips the provider entirely and passes the given instance straight to the
   * constructor.
   */
  public static LoginWithPasswordViewModel newLoginWithPasswordViewModel(
      IAuthWithEmailAndPassword auth) {
    return new LoginWithPasswordViewModel(auth);
  }
}

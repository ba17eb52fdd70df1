/*
 * Supplies VerifyPINViewModel objects through javax.inject's Provider interface. It holds two
 * providers, typed by their interfaces: one for the user-id-and-PIN authenticator and one for the
 * PIN requester. get() resolves both and passes them to newVerifyPINViewModel.
 */
package com.mitetro.tradie.android.ui.userauthentication.verifypin;

import com.mitetro.tradie.android.ui.userauthentication.models.IAuthRequestPIN;
import com.mitetro.tradie.android.ui.userauthentication.models.IAuthWithUserIdAndPIN;

import javax.inject.Provider;

public final class VerifyPINViewModel_Factory implements Provider<VerifyPINViewModel> {
  private final Provider<IAuthWithUserIdAndPIN> authProvider;

  private final Provider<IAuthRequestPIN> pinRequestProvider;

  public VerifyPINViewModel_Factory(Provider<IAuthWithUserIdAndPIN> authProvider,
      Provider<IAuthRequestPIN> pinRequestProvider) {
    this.authProvider = authProvider;
    this.pinRequestProvider = pinRequestProvider;
  }

  @Override
  public VerifyPINViewModel get() {
    // Argument order matters: the authenticator goes first and the PIN requester second, matching
    // the VerifyPINViewModel constructor. Both are resolved fresh on every call.
    return newVerifyPINViewModel(authProvider.get(), pinRequestProvider.get());
  }

  public static VerifyPINViewModel_Factory create(Provider<IAuthWithUserIdAndPIN> authProvider,
      Provider<IAuthRequestPIN> pinRequestProvider) {
    return new VerifyPINViewModel_Factory(authProvider, pinRequestProvider);
  }

  public static VerifyPINViewModel newVerifyPINViewModel(IAuthWithUserIdAndPIN auth,
      IAuthRequestPIN pinRequest) {
    return new VerifyPINViewModel(auth, pinRequest);
  }
}

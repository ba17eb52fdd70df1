/*
 * Resolves the current AuthenticatedUser.User in two steps: get first pulls a UserAccountMgr from
 * the injected provider, then passes it to CommonModule.getUser, which returns the user that
 * manager holds. The result is null-checked, so a missing user fails when it is requested.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.pojo.AuthenticatedUser;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_GetUserFactory implements Provider {
  private final CommonModule module;

  /**
   * Queried again on every get, so the user comes from whichever manager the provider supplies at
   * that call.
   */
  private final Provider<UserAccountMgr> userAccountMgrProvider;

  public CommonModule_GetUserFactory(CommonModule module,
      Provider<UserAccountMgr> userAccountMgrProvider) {
    this.module = module;
    this.userAccountMgrProvider = userAccountMgrProvider;
  }

  @Override
  public AuthenticatedUser.User get() {
    return proxyGetUser(module, userAccountMgrProvider.get());
  }

  public static CommonModule_GetUserFactory create(CommonModule module,
      Provider<UserAccountMgr> userAccountMgrProvider) {
    return new CommonModule_GetUserFactory(module, userAccountMgrProvider);
  }

  /**
   * Lets a caller that already holds a UserAccountMgr skip the provider; a null from getUser
   * throws NullPointerException here.
   */
  public static AuthenticatedUser.User proxyGetUser(CommonModule instance,
      UserAccountMgr userAccountMgr) {
    return Preconditions.checkNotNull(instance.getUser(userAccountMgr), "Cannot return null from a non-@Nullable @Provides method");
  }
}

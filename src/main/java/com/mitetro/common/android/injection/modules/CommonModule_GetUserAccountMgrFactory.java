/*
 * Supplies the UserAccountMgr through CommonModule.getUserAccountMgr, so each get returns whatever
 * UserAccountMgr.getInstance yields at that moment.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.common.android.accounts.UserAccountMgr;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_GetUserAccountMgrFactory implements Provider {
  private final CommonModule module;

  public CommonModule_GetUserAccountMgrFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public UserAccountMgr get() {
    return proxyGetUserAccountMgr(module);
  }

  public static CommonModule_GetUserAccountMgrFactory create(CommonModule module) {
    return new CommonModule_GetUserAccountMgrFactory(module);
  }

  /**
   * A null from getInstance surfaces here as a NullPointerException carrying the provider message,
   * rather than later at the point where the manager is used.
   */
  public static UserAccountMgr proxyGetUserAccountMgr(CommonModule instance) {
    return Preconditions.checkNotNull(instance.getUserAccountMgr(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

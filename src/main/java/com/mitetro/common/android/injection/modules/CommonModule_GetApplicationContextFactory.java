/*
 * Supplies the HipApplication by calling CommonModule.getApplicationContext on each get, which
 * reads HipApplication.getAppContext. The call goes through a static proxy that rejects a null
 * result. Callers may use the constructor or create; both keep the module for later calls.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.common.android.HipApplication;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_GetApplicationContextFactory implements Provider {
  private final CommonModule module;

  public CommonModule_GetApplicationContextFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public HipApplication get() {
    return proxyGetApplicationContext(module);
  }

  public static CommonModule_GetApplicationContextFactory create(CommonModule module) {
    return new CommonModule_GetApplicationContextFactory(module);
  }

  /**
   * If the module returns null, Preconditions.checkNotNull throws a NullPointerException with the
   * given message, so get never hands out null.
   */
  public static HipApplication proxyGetApplicationContext(CommonModule instance) {
    return Preconditions.checkNotNull(instance.getApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

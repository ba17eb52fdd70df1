/*
 * Supplies the PermissionsController held by a PermissionsModule through a javax.inject Provider.
 * get() forwards to the static proxy, which asks the module for its controller on every call and
 * refuses a null result; create() and the constructor only bind the module, and nothing is cached
 * here.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.common.android.PermissionsController;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PermissionsModule_GetPermissionsController$common_releaseFactory implements Provider<PermissionsController> {
  private final PermissionsModule module;

  public PermissionsModule_GetPermissionsController$common_releaseFactory(PermissionsModule module) {
    this.module = module;
  }

  @Override
  public PermissionsController get() {
    return proxyGetPermissionsController$common_release(module);
  }

  public static PermissionsModule_GetPermissionsController$common_releaseFactory create(
      PermissionsModule module) {
    return new PermissionsModule_GetPermissionsController$common_releaseFactory(module);
  }

  public static PermissionsController proxyGetPermissionsController$common_release(
      PermissionsModule instance) {
    // Preconditions.checkNotNull throws NullPointerException with this message when the module
    // returns null.
    return Preconditions.checkNotNull(instance.getPermissionsController$common_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Exposes the LoginNotifier made by a ServicesModule as a javax.inject Provider. get() goes
 * through the static proxy, which calls provideLoginNotifier on the bound module every time and
 * throws NullPointerException with the given message if that returns null.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.common.android.services.LoginNotifier;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_ProvideLoginNotifierFactory implements Provider<LoginNotifier> {
  private final ServicesModule module;

  public ServicesModule_ProvideLoginNotifierFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public LoginNotifier get() {
    return proxyProvideLoginNotifier(module);
  }

  public static ServicesModule_ProvideLoginNotifierFactory create(ServicesModule module) {
    return new ServicesModule_ProvideLoginNotifierFactory(module);
  }

  public static LoginNotifier proxyProvideLoginNotifier(ServicesModule instance) {
    return Preconditions.checkNotNull(instance.provideLoginNotifier(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a StartedPausedStateCall from LeadManagementModule.getPausedStateCall, built for the
 * current AuthenticatedUser.User. The user is read from userProvider on every get() and passed
 * straight to the module, so each call uses whatever user that provider returns at that moment.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.common.android.pojo.AuthenticatedUser;
import com.mitetro.tradie.android.services.networking.leadManagment.StartedPausedStateCall;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LeadManagementModule_GetPausedStateCallFactory
        implements Provider<StartedPausedStateCall> {

  private final LeadManagementModule module;

  /**
   * Resolved on each get() rather than once at construction.
   */
  private final Provider<AuthenticatedUser.User> userProvider;

  public LeadManagementModule_GetPausedStateCallFactory(LeadManagementModule module,
      Provider<AuthenticatedUser.User> userProvider) {
    this.module = module;
    this.userProvider = userProvider;
  }

  @Override
  public StartedPausedStateCall get() {
    // The user is resolved before the module runs, so if userProvider throws, the module is never
    // called.
    return proxyGetPausedStateCall(module, userProvider.get());
  }

  public static LeadManagementModule_GetPausedStateCallFactory create(LeadManagementModule module,
      Provider<AuthenticatedUser.User> userProvider) {
    return new LeadManagementModule_GetPausedStateCallFactory(module, userProvider);
  }

  public static StartedPausedStateCall proxyGetPausedStateCall(LeadManagementModule instance,
      AuthenticatedUser.User user) {
    // A null from the module fails here with the message below rather than reaching the caller.
    return Preconditions.checkNotNull(instance.getPausedStateCall(user),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

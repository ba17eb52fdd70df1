/*
 * Provides UpdateLeadInviteNotifications objects through the javax.inject Provider interface. Both
 * get and newUpdateLeadInviteNotifications construct a new one on every request, and create
 * returns the one shared factory instance.
 */
package com.mitetro.common.android.services.networking.preferencecentre;

import javax.inject.Provider;

public final class UpdateLeadInviteNotifications_Factory implements Provider<UpdateLeadInviteNotifications> {
  private static final UpdateLeadInviteNotifications_Factory INSTANCE = new UpdateLeadInviteNotifications_Factory();

  @Override
  public UpdateLeadInviteNotifications get() {
    return new UpdateLeadInviteNotifications();
  }

  public static UpdateLeadInviteNotifications_Factory create() {
    return INSTANCE;
  }

  public static UpdateLeadInviteNotifications newUpdateLeadInviteNotifications() {
    return new UpdateLeadInviteNotifications();
  }
}

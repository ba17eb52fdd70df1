/*
 * Provides GetLeadInviteNotifications objects through the javax.inject Provider interface. Both
 * get and newGetLeadInviteNotifications construct a new one each time, and create returns the one
 * shared factory instance.
 */
package com.mitetro.common.android.services.networking.preferencecentre;

import javax.inject.Provider;

public final class GetLeadInviteNotifications_Factory implements Provider<GetLeadInviteNotifications> {
  private static final GetLeadInviteNotifications_Factory INSTANCE = new GetLeadInviteNotifications_Factory();

  @Override
  public GetLeadInviteNotifications get() {
    return new GetLeadInviteNotifications();
  }

  public static GetLeadInviteNotifications_Factory create() {
    return INSTANCE;
  }

  public static GetLeadInviteNotifications newGetLeadInviteNotifications() {
    return new GetLeadInviteNotifications();
  }
}

/*
 * Creates TradieNotificationPrefsDataProvider objects for injection from two ApiService providers,
 * one for the GetLeadInviteNotifications request and one for UpdateLeadInviteNotifications. The
 * factory keeps both providers and forwards them unresolved, so the data provider decides when to
 * ask them for a service. Whether it gets a new or a shared ApiService depends on each provider's
 * binding.
 */
package com.mitetro.tradie.android.ui.preferencecentre;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.services.networking.preferencecentre.GetLeadInviteNotifications;
import com.mitetro.common.android.services.networking.preferencecentre.UpdateLeadInviteNotifications;

import javax.inject.Provider;

public final class TradieNotificationPrefsDataProvider_Factory
    implements Provider<TradieNotificationPrefsDataProvider> {
  /**
   * Both services share VoidResponse as the response type; they differ only by request type.
   */
  private final Provider<ApiService<GetLeadInviteNotifications, VoidResponse>>
      getLeadInviteNotificationsProvider;

  private final Provider<ApiService<UpdateLeadInviteNotifications, VoidResponse>>
      updateLeadInviteNotificationsProvider;

  public TradieNotificationPrefsDataProvider_Factory(
      Provider<ApiService<GetLeadInviteNotifications, VoidResponse>>
          getLeadInviteNotificationsProvider,
      Provider<ApiService<UpdateLeadInviteNotifications, VoidResponse>>
          updateLeadInviteNotificationsProvider) {
    // There are no null checks, so a null provider is passed on unchanged when get runs.
    this.getLeadInviteNotificationsProvider = getLeadInviteNotificationsProvider;
    this.updateLeadInviteNotificationsProvider = updateLeadInviteNotificationsProvider;
  }

  @Override
  public TradieNotificationPrefsDataProvider get() {
    // Each call makes a new data provider, but all of them share this factory's two provider
    // objects.
    return new TradieNotificationPrefsDataProvider(
        getLeadInviteNotificationsProvider, updateLeadInviteNotificationsProvider);
  }

  public static TradieNotificationPrefsDataProvider_Factory create(
      Provider<ApiService<GetLeadInviteNotifications, VoidResponse>>
          getLeadInviteNotificationsProvider,
      Provider<ApiService<UpdateLeadInviteNotifications, VoidResponse>>
          updateLeadInviteNotificationsProvider) {
    return new TradieNotificationPrefsDataProvider_Factory(
        getLeadInviteNotificationsProvider, updateLeadInviteNotificationsProvider);
  }

  /**
   * Builds directly from the given providers without creating a factory.
   */
  public static TradieNotificationPrefsDataProvider newTradieNotificationPrefsDataProvider(
      Provider<ApiService<GetLeadInviteNotifications, VoidResponse>>
          getLeadInviteNotificationsProvider,
      Provider<ApiService<UpdateLeadInviteNotifications, VoidResponse>>
          updateLeadInviteNotificationsProvider) {
    return new TradieNotificationPrefsDataProvider(
        getLeadInviteNotificationsProvider, updateLeadInviteNotificationsProvider);
  }
}

/*
 * Builds TradieNotificationPrefsViewModel objects backed by two ApiService providers, one for
 * reading and one for updating lead-invite notification settings. The constructor runs initialize
 * once, so both provider fields are set before any getter can read them. Each view model request
 * creates a new data provider, but every data provider from one component receives the same two
 * provider objects. Both module setters on the builder only reject null, and their arguments never
 * reach the object graph.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.services.networking.VoidResponse_Factory;
import com.mitetro.common.android.services.networking.preferencecentre.GetLeadInviteNotifications;
import com.mitetro.common.android.services.networking.preferencecentre.GetLeadInviteNotifications_Factory;
import com.mitetro.common.android.services.networking.preferencecentre.UpdateLeadInviteNotifications;
import com.mitetro.common.android.services.networking.preferencecentre.UpdateLeadInviteNotifications_Factory;
import com.mitetro.tradie.android.injection.modules.TradieNotificationPrefsModule;
import com.mitetro.tradie.android.ui.preferencecentre.TradieNotificationPrefsDataProvider;
import com.mitetro.tradie.android.ui.preferencecentre.TradieNotificationPrefsViewModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTradieNotificationPrefsComponent implements TradieNotificationPrefsComponent {
  /**
   * Pairs the get-notifications call factory with the VoidResponse factory; it is assigned only in
   * initialize, and its update counterpart below is built the same way.
   */
  private Provider<ApiService<GetLeadInviteNotifications, VoidResponse>> getLeadInviteNotificationsApiServiceProvider;

  private Provider<ApiService<UpdateLeadInviteNotifications, VoidResponse>> updateLeadInviteNotificationsApiServiceProvider;

  private DaggerTradieNotificationPrefsComponent() {

    initialize();
  }

  public static Builder builder() {
    return new Builder();
  }

  public static TradieNotificationPrefsComponent create() {
    return new Builder().build();
  }

  /**
   * Both services use VoidResponse as their response type, and the two provider fields are not
   * reassigned after this runs.
   */
  @SuppressWarnings("unchecked")
  private void initialize() {
    this.getLeadInviteNotificationsApiServiceProvider = ApiService_Factory.create(GetLeadInviteNotifications_Factory.create(), VoidResponse_Factory.create());
    this.updateLeadInviteNotificationsApiServiceProvider = ApiService_Factory.create(UpdateLeadInviteNotifications_Factory.create(), VoidResponse_Factory.create());
  }

  @Override
  public TradieNotificationPrefsViewModel getTradieNotificationPrefsViewModel() {
    return new TradieNotificationPrefsViewModel(getTradieNotificationPrefsDataProvider());
  }

  public static final class Builder {
    private Builder() {}

    @Deprecated
    public Builder commonModule(CommonModule commonModule) {
      Preconditions.checkNotNull(commonModule);
      return this;
    }

    @Deprecated
    public Builder tradieNotificationPrefsModule(TradieNotificationPrefsModule tradieNotificationPrefsModule) {
      Preconditions.checkNotNull(tradieNotificationPrefsModule);
      return this;
    }

    /**
     * Needs no configuration, because the constructor takes no modules and sets up the providers
     * itself.
     */
    public TradieNotificationPrefsComponent build() {
      return new DaggerTradieNotificationPrefsComponent();
    }
  }

  /**
   * Passes the providers rather than built services, so obtaining an ApiService is left to the
   * data provider; the first argument is the read service and the second is the update service.
   */
  private TradieNotificationPrefsDataProvider getTradieNotificationPrefsDataProvider() {
    return new TradieNotificationPrefsDataProvider(getLeadInviteNotificationsApiServiceProvider, updateLeadInviteNotificationsApiServiceProvider);
  }
}

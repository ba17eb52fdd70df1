/*
 * Produces TradieAppViewModel instances with their dependency chain built in code. The constructor
 * runs initialize, which creates one ApiService provider from the call and response factories.
 * Each maker call then wraps that provider in a new DunningNotificationDataProvider and passes it
 * to a new TradieAppViewModel. Instances come only from builder().build() or create(), since the
 * constructor is private.
 */
package com.mitetro.tradie.android;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.services.networking.VoidResponse_Factory;
import com.mitetro.tradie.android.services.networking.dunning.GetDunningNotificationStatusCall;
import com.mitetro.tradie.android.services.networking.dunning.GetDunningNotificationStatusCall_Factory;
import com.mitetro.tradie.android.ui.dunning.DunningNotificationDataProvider;

import javax.inject.Provider;

public final class DaggerTradieAppViewModelFactory implements TradieAppViewModelFactory {
  private Provider<ApiService<GetDunningNotificationStatusCall, VoidResponse>> apiServiceProvider;

  private DaggerTradieAppViewModelFactory() {
    initialize();
  }

  public static Builder builder() {
    return new Builder();
  }

  public static TradieAppViewModelFactory create() {
    return new Builder().build();
  }

  private DunningNotificationDataProvider getDunningNotificationDataProvider() {
    return new DunningNotificationDataProvider(apiServiceProvider);
  }

  @SuppressWarnings("unchecked")
  private void initialize() {
    // Set once per factory and shared by every data provider that maker builds.
    this.apiServiceProvider = ApiService_Factory.create(GetDunningNotificationStatusCall_Factory.create(), VoidResponse_Factory.create());
  }

  @Override
  public TradieAppViewModel maker() {
    // Nothing is cached, so every call returns a new view model with a new data provider.
    return new TradieAppViewModel(getDunningNotificationDataProvider());
  }

  public static final class Builder {
    private Builder() {
    }

    public TradieAppViewModelFactory build() {
      return new DaggerTradieAppViewModelFactory();
    }
  }
}

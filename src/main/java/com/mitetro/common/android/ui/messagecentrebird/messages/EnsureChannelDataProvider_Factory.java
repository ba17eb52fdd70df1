/*
 * Supplies EnsureChannelDataProvider instances by passing a held provider of the EnsureChannelCall
 * ApiService straight to the constructor. The create method wraps a provider in a reusable
 * factory. The newEnsureChannelDataProvider method builds a single instance directly, with no
 * factory object.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.services.networking.messagecentre.EnsureChannelCall;

import javax.inject.Provider;

public final class EnsureChannelDataProvider_Factory implements Provider<EnsureChannelDataProvider> {
  /**
   * Holds the ApiService provider, which each new EnsureChannelDataProvider receives without get
   * being called on it here.
   */
  private final Provider<ApiService<EnsureChannelCall, VoidResponse>>
      getEnsureChannelDataProvider;

  public EnsureChannelDataProvider_Factory(
      Provider<ApiService<EnsureChannelCall, VoidResponse>> getEnsureChannelDataProvider) {
    this.getEnsureChannelDataProvider = getEnsureChannelDataProvider;
  }

  @Override
  public EnsureChannelDataProvider get() {
    // Builds a new instance on every call.
    return new EnsureChannelDataProvider(getEnsureChannelDataProvider);
  }

  public static EnsureChannelDataProvider_Factory create(
      Provider<ApiService<EnsureChannelCall, VoidResponse>> getEnsureChannelDataProvider) {
    return new EnsureChannelDataProvider_Factory(getEnsureChannelDataProvider);
  }

  public static EnsureChannelDataProvider newEnsureChannelDataProvider(
      Provider<ApiService<EnsureChannelCall, VoidResponse>> getEnsureChannelDataProvider) {
    return new EnsureChannelDataProvider(getEnsureChannelDataProvider);
  }
}

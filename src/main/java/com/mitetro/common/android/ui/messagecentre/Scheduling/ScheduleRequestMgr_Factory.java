/*
 * Supplies ScheduleRequestMgr instances through the javax.inject Provider interface. The factory
 * holds a provider of the text-message ApiService and hands that provider itself, not a resolved
 * service, to each new manager, so resolving the service is left to the manager.
 */
package com.mitetro.common.android.ui.messagecentre.Scheduling;

import com.mitetro.common.android.services.networking.ApiService;

import javax.inject.Provider;

public final class ScheduleRequestMgr_Factory implements Provider<ScheduleRequestMgr> {
  private final Provider<ApiService<SendTextMessageCall, SendTextMessageResponse>>
      providerProvider;

  public ScheduleRequestMgr_Factory(
      Provider<ApiService<SendTextMessageCall, SendTextMessageResponse>> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public ScheduleRequestMgr get() {
    // Each call builds a new manager; nothing is cached between calls.
    return new ScheduleRequestMgr(providerProvider);
  }

  public static ScheduleRequestMgr_Factory create(
      Provider<ApiService<SendTextMessageCall, SendTextMessageResponse>> providerProvider) {
    return new ScheduleRequestMgr_Factory(providerProvider);
  }

  public static ScheduleRequestMgr newScheduleRequestMgr(
      Provider<ApiService<SendTextMessageCall, SendTextMessageResponse>> providerProvider) {
    return new ScheduleRequestMgr(providerProvider);
  }
}

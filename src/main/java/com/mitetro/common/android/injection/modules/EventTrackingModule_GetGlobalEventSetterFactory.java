/*
 * Resolves a GlobalEventSetter by fetching a TrackingAdapterFactory from its provider on each get
 * and handing it to EventTrackingModule.getGlobalEventSetter. The static proxy rejects a null
 * result. It follows the same pattern as the event builder factory, which takes the same
 * dependency.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.client.tracking.EventTracking.GlobalEventSetter;
import com.mitetro.client.tracking.EventTracking.TrackingAdapterFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventTrackingModule_GetGlobalEventSetterFactory implements Provider {
  private final EventTrackingModule module;

  /**
   * Read once per get and not cached here, so whether the setter and an EventBuilder share one
   * TrackingAdapterFactory depends on the provider passed in.
   */
  private final Provider<TrackingAdapterFactory> trackingAdapterFactoryProvider;

  public EventTrackingModule_GetGlobalEventSetterFactory(EventTrackingModule module,
      Provider<TrackingAdapterFactory> trackingAdapterFactoryProvider) {
    this.module = module;
    this.trackingAdapterFactoryProvider = trackingAdapterFactoryProvider;
  }

  @Override
  public GlobalEventSetter get() {
    return proxyGetGlobalEventSetter(module, trackingAdapterFactoryProvider.get());
  }

  public static EventTrackingModule_GetGlobalEventSetterFactory create(EventTrackingModule module,
      Provider<TrackingAdapterFactory> trackingAdapterFactoryProvider) {
    return new EventTrackingModule_GetGlobalEventSetterFactory(module, trackingAdapterFactoryProvider);
  }

  /**
   * Can be called directly when the caller already has a TrackingAdapterFactory, bypassing the
   * provider.
   */
  public static GlobalEventSetter proxyGetGlobalEventSetter(EventTrackingModule instance,
      TrackingAdapterFactory trackingAdapterFactory) {
    return Preconditions.checkNotNull(instance.getGlobalEventSetter(trackingAdapterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}

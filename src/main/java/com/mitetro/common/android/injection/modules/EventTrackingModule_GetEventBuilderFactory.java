/*
 * Produces an EventBuilder in two stages: get asks the injected provider for a
 * TrackingAdapterFactory, then passes it to EventTrackingModule.getEventBuilder. The global event
 * setter factory takes the same kind of dependency, so both can draw on one adapter source when
 * they are wired to the same provider.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.client.tracking.EventTracking.EventBuilder;
import com.mitetro.client.tracking.EventTracking.TrackingAdapterFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventTrackingModule_GetEventBuilderFactory implements Provider {
  private final EventTrackingModule module;

  /**
   * Called on every get. If this is EventTrackingModule_TrackingAdapterFactoryFactory, each
   * EventBuilder also causes all six tracker creator providers to be called again.
   */
  private final Provider<TrackingAdapterFactory> trackingAdapterFactoryProvider;

  public EventTrackingModule_GetEventBuilderFactory(EventTrackingModule module,
      Provider<TrackingAdapterFactory> trackingAdapterFactoryProvider) {
    this.module = module;
    this.trackingAdapterFactoryProvider = trackingAdapterFactoryProvider;
  }

  @Override
  public EventBuilder get() {
    return proxyGetEventBuilder(module, trackingAdapterFactoryProvider.get());
  }

  public static EventTrackingModule_GetEventBuilderFactory create(EventTrackingModule module,
      Provider<TrackingAdapterFactory> trackingAdapterFactoryProvider) {
    return new EventTrackingModule_GetEventBuilderFactory(module, trackingAdapterFactoryProvider);
  }

  /**
   * A null result from the module raises a NullPointerException here.
   */
  public static EventBuilder proxyGetEventBuilder(EventTrackingModule instance,
      TrackingAdapterFactory trackingAdapterFactory) {
    return Preconditions.checkNotNull(instance.getEventBuilder(trackingAdapterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}

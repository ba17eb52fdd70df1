/*
 * Supplies the SnowPloughTrackerCreator from EventTrackingModule's
 * getSnowPloughTrackerCreator$common_release method, calling it on each get and rejecting a null
 * result. EventTrackingModule_TrackingAdapterFactoryFactory takes a provider of this type as its
 * first tracker source.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.common.android.EventTracking.TrackerCreators.SnowPloughTrackerCreator;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventTrackingModule_GetSnowPloughTrackerCreator$common_releaseFactory implements Provider {
  private final EventTrackingModule module;

  public EventTrackingModule_GetSnowPloughTrackerCreator$common_releaseFactory(
      EventTrackingModule module) {
    this.module = module;
  }

  @Override
  public SnowPloughTrackerCreator get() {
    return proxyGetSnowPloughTrackerCreator$common_release(module);
  }

  public static EventTrackingModule_GetSnowPloughTrackerCreator$common_releaseFactory create(
      EventTrackingModule module) {
    return new EventTrackingModule_GetSnowPloughTrackerCreator$common_releaseFactory(module);
  }

  /**
   * Static form for callers that hold only the module and no factory instance; a null return
   * throws NullPointerException.
   */
  public static SnowPloughTrackerCreator proxyGetSnowPloughTrackerCreator$common_release(
      EventTrackingModule instance) {
    return Preconditions.checkNotNull(instance.getSnowPloughTrackerCreator$common_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

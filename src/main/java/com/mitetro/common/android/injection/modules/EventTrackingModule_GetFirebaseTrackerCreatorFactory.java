/*
 * Supplies the FirebaseTrackerCreator returned by EventTrackingModule.getFirebaseTrackerCreator,
 * null-checked by the static proxy. EventTrackingModule_TrackingAdapterFactoryFactory takes a
 * provider of this type as its second tracker source.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.common.android.EventTracking.TrackerCreators.FirebaseTrackerCreator;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventTrackingModule_GetFirebaseTrackerCreatorFactory implements Provider {
  private final EventTrackingModule module;

  public EventTrackingModule_GetFirebaseTrackerCreatorFactory(EventTrackingModule module) {
    this.module = module;
  }

  @Override
  public FirebaseTrackerCreator get() {
    return proxyGetFirebaseTrackerCreator(module);
  }

  public static EventTrackingModule_GetFirebaseTrackerCreatorFactory create(
      EventTrackingModule module) {
    return new EventTrackingModule_GetFirebaseTrackerCreatorFactory(module);
  }

  /**
   * Takes no dependencies besides the module, so a caller can use it with just the module and no
   * factory.
   */
  public static FirebaseTrackerCreator proxyGetFirebaseTrackerCreator(
      EventTrackingModule instance) {
    return Preconditions.checkNotNull(instance.getFirebaseTrackerCreator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

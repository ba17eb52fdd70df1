/*
 * Assembles the TrackingAdapterFactory from six tracker creators. Each get pulls one creator from
 * each of the six providers and passes them to EventTrackingModule.trackingAdapterFactory, whose
 * result is null-checked. The EventBuilder and GlobalEventSetter factories take a
 * TrackingAdapterFactory provider, so this factory can sit beneath both of them. Nothing is cached
 * here, so every get repeats all six provider calls.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.client.tracking.EventTracking.TrackingAdapterFactory;
import com.mitetro.common.android.EventTracking.TrackerCreators.AmplitudeEventTrackerCreator;
import com.mitetro.common.android.EventTracking.TrackerCreators.BranchTrackerCreator;
import com.mitetro.common.android.EventTracking.TrackerCreators.BrazeTrackerCreator;
import com.mitetro.common.android.EventTracking.TrackerCreators.FirebaseTrackerCreator;
import com.mitetro.common.android.EventTracking.TrackerCreators.GoogleAnalyticsTrackerCreator;
import com.mitetro.common.android.EventTracking.TrackerCreators.SnowPloughTrackerCreator;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventTrackingModule_TrackingAdapterFactoryFactory implements Provider {
  private final EventTrackingModule module;

  /**
   * The fields hold providers rather than creators, so each get fetches the creators at call time
   * instead of using ones captured at construction.
   */
  private final Provider<SnowPloughTrackerCreator> snowPloughTrackerCreatorProvider;

  private final Provider<FirebaseTrackerCreator> firebaseTrackerCreatorProvider;

  private final Provider<GoogleAnalyticsTrackerCreator> googleAnalyticsTrackerCreatorProvider;

  private final Provider<BrazeTrackerCreator> brazeTrackerCreatorProvider;

  private final Provider<AmplitudeEventTrackerCreator> amplitudeEventAdapterImplProvider;

  private final Provider<BranchTrackerCreator> branchTrackerCreatorProvider;

  /**
   * The constructor and create take the providers in the same fixed order as the fields. Each
   * parameter has a distinct Provider type, so passing two of them in swapped positions fails to
   * compile.
   */
  public EventTrackingModule_TrackingAdapterFactoryFactory(EventTrackingModule module,
      Provider<SnowPloughTrackerCreator> snowPloughTrackerCreatorProvider,
      Provider<FirebaseTrackerCreator> firebaseTrackerCreatorProvider,
      Provider<GoogleAnalyticsTrackerCreator> googleAnalyticsTrackerCreatorProvider,
      Provider<BrazeTrackerCreator> brazeTrackerCreatorProvider,
      Provider<AmplitudeEventTrackerCreator> amplitudeEventAdapterImplProvider,
      Provider<BranchTrackerCreator> branchTrackerCreatorProvider) {
    this.module = module;
    this.snowPloughTrackerCreatorProvider = snowPloughTrackerCreatorProvider;
    this.firebaseTrackerCreatorProvider = firebaseTrackerCreatorProvider;
    this.googleAnalyticsTrackerCreatorProvider = googleAnalyticsTrackerCreatorProvider;
    this.brazeTrackerCreatorProvider = brazeTrackerCreatorProvider;
    this.amplitudeEventAdapterImplProvider = amplitudeEventAdapterImplProvider;
    this.branchTrackerCreatorProvider = branchTrackerCreatorProvider;
  }

  @Override
  public TrackingAdapterFactory get() {
    // Java evaluates arguments left to right, so the providers are called in field order. An
    // exception from any one of them ends the get before the module method runs.
    return proxyTrackingAdapterFactory(module, snowPloughTrackerCreatorProvider.get(), firebaseTrackerCreatorProvider.get(), googleAnalyticsTrackerCreatorProvider.get(), brazeTrackerCreatorProvider.get(), amplitudeEventAdapterImplProvider.get(), branchTrackerCreatorProvider.get());
  }

  /**
   * Does the same as the constructor and keeps the seven references for every later get.
   */
  public static EventTrackingModule_TrackingAdapterFactoryFactory create(EventTrackingModule module,
      Provider<SnowPloughTrackerCreator> snowPloughTrackerCreatorProvider,
      Provider<FirebaseTrackerCreator> firebaseTrackerCreatorProvider,
      Provider<GoogleAnalyticsTrackerCreator> googleAnalyticsTrackerCreatorProvider,
      Provider<BrazeTrackerCreator> brazeTrackerCreatorProvider,
      Provider<AmplitudeEventTrackerCreator> amplitudeEventAdapterImplProvider,
      Provider<BranchTrackerCreator> branchTrackerCreatorProvider) {
    return new EventTrackingModule_TrackingAdapterFactoryFactory(module, snowPloughTrackerCreatorProvider, firebaseTrackerCreatorProvider, googleAnalyticsTrackerCreatorProvider, brazeTrackerCreatorProvider, amplitudeEventAdapterImplProvider, branchTrackerCreatorProvider);
  }

  /**
   * Accepts creators that are already built, so a caller can make the adapter factory without any
   * providers. The creators are forwarded to trackingAdapterFactory in the order of the
   * parameters.
   */
  public static TrackingAdapterFactory proxyTrackingAdapterFactory(EventTrackingModule instance,
      SnowPloughTrackerCreator snowPloughTrackerCreator,
      FirebaseTrackerCreator firebaseTrackerCreator,
      GoogleAnalyticsTrackerCreator googleAnalyticsTrackerCreator,
      BrazeTrackerCreator brazeTrackerCreator,
      AmplitudeEventTrackerCreator amplitudeEventAdapterImpl,
      BranchTrackerCreator branchTrackerCreator) {
    // Only the returned adapter factory is null-checked; the six creators are forwarded exactly as
    // received.
    return Preconditions.checkNotNull(instance.trackingAdapterFactory(snowPloughTrackerCreator, firebaseTrackerCreator, googleAnalyticsTrackerCreator, brazeTrackerCreator, amplitudeEventAdapterImpl, branchTrackerCreator), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds the event-tracking graph. One TrackingAdapterFactory maps each EventDestination to the
 * creator that makes adapters for it. EventBuilder and GlobalEventSetter are both built on the
 * factory they are given, so events and global data go through the same creators. The Firebase and
 * Snowplow creators are made here; the other creators arrive as parameters.
 */
package com.mitetro.common.android.injection.modules

import com.mitetro.client.tracking.EventTracking.EventBuilder
import com.mitetro.client.tracking.EventTracking.GlobalEventSetter
import com.mitetro.client.tracking.EventTracking.TrackingAdapterFactory
import com.mitetro.client.tracking.EventTracking.enums.EventDestination
import com.mitetro.common.android.EventTracking.TrackerCreators.AmplitudeEventTrackerCreator
import com.mitetro.common.android.EventTracking.TrackerCreators.BranchTrackerCreator
import com.mitetro.common.android.EventTracking.TrackerCreators.BrazeTrackerCreator
import com.mitetro.common.android.EventTracking.TrackerCreators.FirebaseTrackerCreator
import com.mitetro.common.android.EventTracking.TrackerCreators.GoogleAnalyticsTrackerCreator
import com.mitetro.common.android.EventTracking.TrackerCreators.SnowPloughTrackerCreator

class EventTrackingModule {

    /**
     * A new builder on every call, sending through the given factory.
     */
    fun getEventBuilder(trackingAdapterFactory: TrackingAdapterFactory): EventBuilder =
            EventBuilder(trackingAdapterFactory)

    /**
     * Like the builder, this is a new setter on each call. It reaches the adapters only through
     * the factory passed in.
     */
    fun getGlobalEventSetter(trackingAdapterFactory: TrackingAdapterFactory): GlobalEventSetter =
            GlobalEventSetter(trackingAdapterFactory)

    fun getFirebaseTrackerCreator(): FirebaseTrackerCreator = FirebaseTrackerCreator()

    /**
     * Being internal, this is visible only inside its own Kotlin module.
     */
    internal fun getSnowPloughTrackerCreator(): SnowPloughTrackerCreator = SnowPloughTrackerCreator()

    /**
     * One creator for each EventDestination, so every destination group can be sent to.
     */
    fun trackingAdapterFactory(
            snowPloughTrackerCreator: SnowPloughTrackerCreator,
            firebaseTrackerCreator: FirebaseTrackerCreator,
            googleAnalyticsTrackerCreator: GoogleAnalyticsTrackerCreator,
            brazeTrackerCreator: BrazeTrackerCreator,
            amplitudeEventAdapterImpl: AmplitudeEventTrackerCreator,
            branchTrackerCreator: BranchTrackerCreator
    ): TrackingAdapterFactory = TrackingAdapterFactory().apply {
        // Each line pairs a destination with its creator. Swapping two parameters here would send
        // one destination's events through another destination's adapters.
        addCreator(EventDestination.SNOWPLOW, snowPloughTrackerCreator)
        addCreator(EventDestination.FIREBASE, firebaseTrackerCreator)
        addCreator(EventDestination.GOOGLE_ANALYTICS, googleAnalyticsTrackerCreator)
        addCreator(EventDestination.BRAZE, brazeTrackerCreator)
        addCreator(EventDestination.AMPLITUDE, amplitudeEventAdapterImpl)
        addCreator(EventDestination.BRANCH, branchTrackerCreator)
    }
}

package com.mitetro.client.tracking.EventTracking.enums

/**
 * The services an event can be sent to; each has a TrackerCreator registered on the
 * TrackingAdapterFactory.
 */
enum class EventDestination {
    SNOWPLOW,
    GOOGLE_ANALYTICS,
    FIREBASE,
    AMPLITUDE,
    BRAZE,
    BRANCH
}

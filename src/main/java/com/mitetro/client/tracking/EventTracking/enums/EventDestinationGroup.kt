package com.mitetro.client.tracking.EventTracking.enums

/**
 * Destinations an event is sent to together. BEHAVIORAL events carry a category and action, or a
 * screen name; ATTRIBUTION events carry a label only. GLOBAL holds every destination.
 */
enum class EventDestinationGroup(vararg destinations: EventDestination) {
    GLOBAL(*EventDestination.values()),
    BEHAVIORAL(EventDestination.SNOWPLOW, EventDestination.GOOGLE_ANALYTICS,
            EventDestination.FIREBASE, EventDestination.AMPLITUDE),
    ATTRIBUTION(EventDestination.BRAZE);

    val eventDestinations: Array<EventDestination> = arrayOf(*destinations)
}

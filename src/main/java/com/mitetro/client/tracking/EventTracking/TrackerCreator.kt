package com.mitetro.client.tracking.EventTracking

/**
 * Creates the adapters of one destination and keeps its tracker in step with the global data.
 */
interface TrackerCreator {
    fun createTrackingAdapter(globalEventData: GlobalEventData): TrackingAdapter

    fun handleNewGlobalEventData(globalEventSetter: GlobalEventSetter)
}

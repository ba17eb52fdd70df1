package com.mitetro.client.tracking.EventTracking

import com.mitetro.client.tracking.EventTracking.enums.EventDestination

//The TrackingAdapterFactory will create adapters for the given event destinations.
//Before use, please add a TrackerCreator for the desired adapter.
//Please remember to make a TrackerCreator for any new adapters you add.
class TrackingAdapterFactory {
    private val myTrackerCreators: MutableMap<EventDestination, TrackerCreator> = LinkedHashMap()
    private val myCommonEventData = GlobalEventData()

    /**
     * Only creators registered so far are notified, and they are notified before the shared data
     * changes. A creator added later gets no call but still receives the shared data through
     * createTrackingAdapter.
     */
    internal fun updateGlobalEventSetter(globalEventSetter: GlobalEventSetter) {
        myTrackerCreators.values.forEach { trackerCreator ->
            trackerCreator.handleNewGlobalEventData(globalEventSetter)
        }
        myCommonEventData.setNewData(globalEventSetter)
    }

    /**
     * Registering a destination again replaces its creator.
     */
    fun addCreator(eventDestination: EventDestination, trackerCreator: TrackerCreator) {
        myTrackerCreators[eventDestination] = trackerCreator
    }

    fun getAdapter(eventDestination: EventDestination): TrackingAdapter {
        if (!myTrackerCreators.containsKey(eventDestination)) {
            // EventBuilder's constructor catches this exact type to report a missing GLOBAL
            // creator.
            throw IllegalArgumentException("A TrackerCreator class does not exist for the $eventDestination " +
                    "adaptor. Check it is being added to the TrackingAdapterFactory upon creation")
        }
        return myTrackerCreators[eventDestination]!!.createTrackingAdapter(myCommonEventData)

    }
}

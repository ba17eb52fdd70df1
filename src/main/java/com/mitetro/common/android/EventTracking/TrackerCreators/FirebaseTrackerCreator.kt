package com.mitetro.common.android.EventTracking.TrackerCreators

import com.mitetro.client.tracking.EventTracking.GlobalEventData
import com.mitetro.client.tracking.EventTracking.GlobalEventSetter
import com.mitetro.client.tracking.EventTracking.TrackerCreator
import com.mitetro.client.tracking.EventTracking.TrackingAdapter
import com.mitetro.client.tracking.EventTracking.TrackingAdaptors.FirebaseAdapterImpl

/**
 * Creates the Firebase adapters. Each gets the global contexts and user attributes current at its
 * creation, which carry the user id, so no tracker state is kept here.
 */
class FirebaseTrackerCreator : TrackerCreator {

    override fun createTrackingAdapter(globalEventData: GlobalEventData): TrackingAdapter {
        val adapter = FirebaseAdapterImpl()
        adapter.addContexts(globalEventData.getEventContexts())
        adapter.addUserAttributes(globalEventData.getUserAttributes())
        return adapter
    }

    override fun handleNewGlobalEventData(globalEventSetter: GlobalEventSetter) {
    }
}

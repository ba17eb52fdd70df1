package com.mitetro.common.android.EventTracking.TrackerCreators

import com.mitetro.client.tracking.EventTracking.GlobalEventData
import com.mitetro.client.tracking.EventTracking.GlobalEventSetter
import com.mitetro.client.tracking.EventTracking.TrackerCreator
import com.mitetro.client.tracking.EventTracking.TrackingAdapter
import com.mitetro.client.tracking.EventTracking.TrackingAdaptors.AmplitudeEventAdapterImpl
import javax.inject.Inject

/**
 * Creates the Amplitude adapters. Each gets the global contexts and, as user properties, the user
 * attributes current at its creation.
 */
class AmplitudeEventTrackerCreator @Inject constructor() : TrackerCreator {

    override fun createTrackingAdapter(globalEventData: GlobalEventData): TrackingAdapter {
        val adapter = AmplitudeEventAdapterImpl()
        adapter.addContexts(globalEventData.getEventContexts())
        adapter.addUserAttributes(globalEventData.getUserAttributes())
        return adapter
    }

    override fun handleNewGlobalEventData(globalEventSetter: GlobalEventSetter) {
    }
}

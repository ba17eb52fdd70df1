package com.mitetro.common.android.EventTracking.TrackerCreators

import com.mitetro.client.tracking.EventTracking.GlobalEventData
import com.mitetro.client.tracking.EventTracking.GlobalEventSetter
import com.mitetro.client.tracking.EventTracking.TrackerCreator
import com.mitetro.client.tracking.EventTracking.TrackingAdapter
import com.mitetro.client.tracking.EventTracking.TrackingAdaptors.BranchAdapterImpl
import javax.inject.Inject

/**
 * Creates the Branch adapters, each with the global contexts current at its creation. Branch
 * events are logged through the app's own Branch session, so no tracker state is kept here.
 */
class BranchTrackerCreator @Inject constructor() : TrackerCreator {

    override fun createTrackingAdapter(globalEventData: GlobalEventData): TrackingAdapter {
        val adapter = BranchAdapterImpl()
        adapter.addContexts(globalEventData.getEventContexts())
        return adapter
    }

    override fun handleNewGlobalEventData(globalEventSetter: GlobalEventSetter) {
    }
}

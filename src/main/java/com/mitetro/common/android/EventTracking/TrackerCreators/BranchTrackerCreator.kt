package com.mitetro.common.android.EventTracking.TrackerCreators

import com.mitetro.client.tracking.EventTracking.GlobalEventData
import com.mitetro.client.tracking.EventTracking.GlobalEventSetter
import com.mitetro.client.tracking.EventTracking.TrackerCreator
import com.mitetro.client.tracking.EventTracking.TrackingAdapter
import com.mitetro.client.tracking.EventTracking.TrackingAdaptors.BranchAdapterImpl
import io.branch.referral.Branch
import javax.inject.Inject

/**
 * Creates the Branch adapters, each with the global contexts, and identifies the user to Branch
 * when a user id is set.
 */
class BranchTrackerCreator @Inject constructor() : TrackerCreator {

    override fun createTrackingAdapter(globalEventData: GlobalEventData): TrackingAdapter {
        val adapter = BranchAdapterImpl()
        adapter.addContexts(globalEventData.getEventContexts())
        return adapter
    }

    override fun handleNewGlobalEventData(globalEventSetter: GlobalEventSetter) {
        // Branch has no instance until the app has set it up; the id is set again on the next change.
        val userId = globalEventSetter.myUserId
        if (!userId.isNullOrEmpty()) {
            Branch.getInstance()?.setIdentity(userId)
        }
    }
}

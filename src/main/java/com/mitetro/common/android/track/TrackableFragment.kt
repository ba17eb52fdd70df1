package com.mitetro.common.android.track

import com.mitetro.client.tracking.EventTracking.EventContext

/**
 * The fragment and dialog form of TrackableActivity.
 */
interface TrackableFragment : Trackable {
    fun getScreenViewName(): String?

    fun getScreenContexts(): Array<out EventContext?>?

    fun trackScreenView(screenName: String, vararg contexts: EventContext)
}

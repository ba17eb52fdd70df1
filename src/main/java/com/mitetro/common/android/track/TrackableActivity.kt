package com.mitetro.common.android.track

import com.mitetro.client.tracking.EventTracking.EventContext

/**
 * A screen that tracks itself: its screen view is sent under getScreenViewName with the contexts of
 * getScreenContexts (a null name sends none).
 */
interface TrackableActivity : Trackable {
    fun getScreenViewName(): String?

    fun getScreenContexts(): Array<out EventContext?>?

    fun trackScreenView(screenName: String, vararg contexts: EventContext)
}

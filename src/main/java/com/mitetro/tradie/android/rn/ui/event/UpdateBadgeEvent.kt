/*
 * Builds the "updateTabBadge" event, which tells React Native whether to show the badge on the
 * named tab.
 */
package com.mitetro.tradie.android.rn.ui.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

class UpdateBadgeEvent : RNEventInterface {

    private var myData: ReadableMap? = null

    override val eventName: String
        get() = "updateTabBadge"

    override val data: ReadableMap?
        get() = myData

    companion object {
        fun create(tabName: String, show: Boolean): UpdateBadgeEvent {
            val event = UpdateBadgeEvent()

            val map: WritableMap = Arguments.createMap()
            map.putString("tabName", tabName)
            // The show argument goes under the "showBadge" key; true shows the badge and false
            // hides it.
            map.putBoolean("showBadge", show)

            event.myData = map
            return event
        }
    }
}

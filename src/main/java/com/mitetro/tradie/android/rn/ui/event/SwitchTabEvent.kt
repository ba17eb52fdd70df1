/*
 * Builds the "switchToTab" event, whose map holds the target tab name and a nested params map;
 * create is the only place the data is set.
 */
package com.mitetro.tradie.android.rn.ui.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

class SwitchTabEvent : RNEventInterface {

    private var myData: ReadableMap? = null

    override val eventName: String
        get() = "switchToTab"

    override val data: ReadableMap?
        get() = myData

    companion object {
        fun create(tabName: String, params: ReadableMap? = null): RNEventInterface {
            val event = SwitchTabEvent()

            val map: WritableMap = Arguments.createMap()
            map.putString("tabName", tabName)
            // params is passed through as given, so it may be null when the caller omits it.
            map.putMap("params", params)

            event.myData = map
            return event
        }
    }
}

package com.mitetro.tradie.android.rn.ui.event

import com.facebook.react.bridge.ReadableMap

/**
 * An event sent to the React Native side: JS listens for it by eventName and gets data as its
 * payload.
 */
interface RNEventInterface {
    val eventName: String
    val data: ReadableMap?
}

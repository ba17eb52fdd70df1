package com.mitetro.tradie.android.rn.ui.event

import com.facebook.react.ReactInstanceManager
import com.facebook.react.modules.core.DeviceEventManagerModule

/**
 * Emits the event through the device event emitter of the running React context. Before the React
 * context exists (no React screen opened yet) the event is dropped.
 */
fun sendEventToRN(reactInstanceManager: ReactInstanceManager, event: RNEventInterface) {
    emit(reactInstanceManager, event.eventName, event.data)
}

/**
 * Sends an event that carries no data.
 */
fun sendEventToRN(reactInstanceManager: ReactInstanceManager, eventName: String) {
    emit(reactInstanceManager, eventName, null)
}

private fun emit(reactInstanceManager: ReactInstanceManager, eventName: String, data: Any?) {
    reactInstanceManager.currentReactContext
        ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
        ?.emit(eventName, data)
}

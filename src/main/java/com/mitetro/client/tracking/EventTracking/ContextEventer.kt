package com.mitetro.client.tracking.EventTracking

/**
 * Anything that can be attached to an event. Each adapter picks the kinds of context it knows and
 * reads their map.
 */
interface ContextEventer {
    val eventMap: MutableMap<String, Any?>
}

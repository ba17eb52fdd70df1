/*
 * A snapshot of the global contexts and user attributes, replaced whole by setNewData; before its
 * first call both getters return empty collections.
 */
package com.mitetro.client.tracking.EventTracking

import com.mitetro.client.tracking.EventTracking.enums.UserAttribute

/**
 * The data every event carries, copied from the GlobalEventSetter each time it is set.
 */
class GlobalEventData {
    private var myEventContexts: List<EventContext> = emptyList()
    private var myUserAttributes: Map<UserAttribute, String> = emptyMap()

    fun getEventContexts(): List<EventContext> = myEventContexts

    fun getUserAttributes(): Map<UserAttribute, String> = myUserAttributes

    internal fun setNewData(globalEventSetter: GlobalEventSetter) {
        // getGlobalContexts returns a fresh list, so later adds or removes on the setter leave
        // this one as it is.
        myEventContexts = globalEventSetter.getGlobalContexts()

        val attributes = LinkedHashMap<UserAttribute, String>()
        // A null user id or token leaves its key out, but APP_IN_BACKGROUND is set on every call,
        // as "true" or "false".
        globalEventSetter.myUserId?.let { attributes[UserAttribute.USER_ID] = it }
        globalEventSetter.myGcmToken?.let { attributes[UserAttribute.GCM_TOKEN] = it }
        attributes[UserAttribute.APP_IN_BACKGROUND] = globalEventSetter.myIsAppBackgrounded.toString()
        myUserAttributes = attributes
    }
}

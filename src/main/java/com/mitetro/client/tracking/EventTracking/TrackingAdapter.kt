package com.mitetro.client.tracking.EventTracking

import com.mitetro.client.tracking.EventTracking.enums.MetaDataKey
import com.mitetro.client.tracking.EventTracking.enums.UserAttribute

/**
 * Turns one event into the form its destination takes and sends it.
 */
interface TrackingAdapter {
    fun addUserAttributes(userAttributes: Map<UserAttribute, String>)

    /**
     * Each adapter keeps the kinds of context it can use and ignores the rest.
     */
    fun addContexts(contextList: List<Any>)

    fun addMetaData(metaData: HashMap<MetaDataKey, String>)

    fun buildAndSend()
}

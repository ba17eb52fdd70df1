package com.mitetro.client.tracking.EventTracking.TrackingAdaptors

import android.util.Log
import com.mitetro.client.tracking.EventTracking.ContextEventer
import com.mitetro.client.tracking.EventTracking.TrackingAdapter
import com.mitetro.client.tracking.EventTracking.enums.MetaDataKey
import com.mitetro.client.tracking.EventTracking.enums.UserAttribute
import org.json.JSONObject

/**
 * Builds an Amplitude event (an event type with JSON event and user properties) and hands it to
 * the log of the app, as no analytics SDK is part of this build.
 */
internal class AmplitudeEventAdapterImpl : TrackingAdapter {
    private val myMetaData: HashMap<MetaDataKey, String> = HashMap()
    private val myContexts: ArrayList<ContextEventer> = ArrayList()
    private val myUserProperties = JSONObject()

    override fun addUserAttributes(userAttributes: Map<UserAttribute, String>) {
        userAttributes.forEach { (key, value) -> myUserProperties.put(key.name.lowercase(), value) }
    }

    override fun addContexts(contextList: List<Any>) {
        contextList.filterIsInstance<ContextEventer>().forEach { myContexts.add(it) }
    }

    override fun addMetaData(metaData: HashMap<MetaDataKey, String>) {
        myMetaData.putAll(metaData)
    }

    override fun buildAndSend() {
        val screenName = myMetaData[MetaDataKey.SCREENVIEW]
        val eventType = if (screenName != null) "$SCREEN_VIEW_EVENT $screenName" else
            myMetaData[MetaDataKey.LABEL] ?: myMetaData[MetaDataKey.ACTION]
            ?: throw IllegalStateException("An Amplitude event needs a label, an action or a screen name")

        val eventProperties = JSONObject()
        myMetaData.forEach { (key, value) -> eventProperties.put(key.name.lowercase(), value) }
        // Each context is kept as its own object, under the name of its class.
        myContexts.forEach { context ->
            eventProperties.put(context.javaClass.simpleName, JSONObject(context.eventMap.mapValues { it.value?.toString() }))
        }
        Log.i(TAG, "logEvent $eventType eventProperties $eventProperties userProperties $myUserProperties")
    }

    companion object {
        const val TAG = "Amplitude"
        private const val SCREEN_VIEW_EVENT = "Viewed"
    }
}

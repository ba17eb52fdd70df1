package com.mitetro.client.tracking.EventTracking.TrackingAdaptors

import android.os.Bundle
import android.util.Log
import com.mitetro.client.tracking.EventTracking.ContextEventer
import com.mitetro.client.tracking.EventTracking.TrackingAdapter
import com.mitetro.client.tracking.EventTracking.enums.MetaDataKey
import com.mitetro.client.tracking.EventTracking.enums.UserAttribute

/**
 * Builds a Firebase Analytics event (a name of at most 40 letters, digits and underscores, and a
 * Bundle of parameters) and hands it, with the user properties, to the log of the app, as no
 * analytics SDK is part of this build.
 */
internal class FirebaseAdapterImpl : TrackingAdapter {
    private val myMetaData: HashMap<MetaDataKey, String> = HashMap()
    private val myContexts: ArrayList<ContextEventer> = ArrayList()
    private val myUserProperties: MutableMap<String, String> = LinkedHashMap()

    override fun addUserAttributes(userAttributes: Map<UserAttribute, String>) {
        userAttributes.forEach { (key, value) -> myUserProperties[key.name.lowercase()] = value }
    }

    override fun addContexts(contextList: List<Any>) {
        contextList.filterIsInstance<ContextEventer>().forEach { myContexts.add(it) }
    }

    override fun addMetaData(metaData: HashMap<MetaDataKey, String>) {
        myMetaData.putAll(metaData)
    }

    override fun buildAndSend() {
        val screenName = myMetaData[MetaDataKey.SCREENVIEW]
        val params = Bundle()
        val name = if (screenName != null) {
            params.putString("screen_name", screenName)
            "screen_view"
        } else {
            eventName(myMetaData[MetaDataKey.ACTION] ?: myMetaData[MetaDataKey.LABEL]
                    ?: throw IllegalStateException("A Firebase event needs an action or a label"))
        }
        myMetaData.forEach { (key, value) ->
            if (key != MetaDataKey.SCREENVIEW) params.putString(key.name.lowercase(), value)
        }
        // Contexts go in the order given; a later key replaces an earlier one.
        myContexts.forEach { context ->
            context.eventMap.forEach { (key, value) -> params.putString(key, value?.toString()) }
        }
        Log.i(TAG, "logEvent $name ${params.keySet().sorted().associateWith { params.getString(it) }} " +
                "userProperties $myUserProperties")
    }

    private fun eventName(text: String): String =
            text.lowercase().replace(Regex("[^a-z0-9_]+"), "_").trim('_').take(MAX_NAME_LENGTH)

    companion object {
        const val TAG = "FirebaseAnalytics"
        private const val MAX_NAME_LENGTH = 40
    }
}

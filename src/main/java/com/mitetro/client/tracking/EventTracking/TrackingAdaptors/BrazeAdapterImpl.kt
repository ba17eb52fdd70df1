/*
 * Sends one Braze custom event whose name comes from the LABEL metadata and whose properties come
 * from a custom-map context. addContexts keeps only CustomMapContext entries, and addMetaData
 * merges metadata, with later values replacing those under equal keys. buildAndSend then checks
 * the label, converts the map values into Braze properties and logs the event through the Braze
 * instance for the registered application context.
 */
package com.mitetro.client.tracking.EventTracking.TrackingAdaptors

import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.mitetro.client.tracking.EventTracking.CustomMapContext
import com.mitetro.client.tracking.EventTracking.TrackingAdapter
import com.mitetro.client.tracking.EventTracking.enums.MetaDataKey
import com.mitetro.client.tracking.EventTracking.enums.UserAttribute
import com.mitetro.common.android.ApplicationRegistry

import java.util.Date

internal class BrazeAdapterImpl(private val myBraze: Braze) : TrackingAdapter {
    override fun addUserAttributes(userAttributes: Map<UserAttribute, String>) {}

    private val myContexts: ArrayList<CustomMapContext> = ArrayList()
    private val myMetaData: HashMap<MetaDataKey, String> = HashMap()

    override fun addContexts(contextList: List<Any>) {
        for(context in contextList){
            if(context is CustomMapContext){
                myContexts.add(context)
            }
        }
    }

    override fun addMetaData(metaData: HashMap<MetaDataKey, String>) {
        myMetaData.putAll(metaData)
    }

    override fun buildAndSend() {
        if(!myMetaData.containsKey(MetaDataKey.LABEL)){
            throw IllegalArgumentException("The braze event has not had a label set in metadata. This value is used for the event name in braze")
        }

        val eventName = myMetaData[MetaDataKey.LABEL]
        val brazeProperties = BrazeProperties()

        if(myContexts.isNotEmpty()) {
            // Only the first collected map is read; maps added after it do not reach the event.
            for (item in myContexts.first().eventMap) {
                val value = item.value
                val key = item.key
                // Each branch calls a different addProperty overload, so the smart cast matters. A
                // Float, an enum or a null value falls to the else branch and stops the whole send
                // with an exception.
                when (value) {
                    is Date -> {
                        brazeProperties.addProperty(key, value)
                    }
                    is Boolean -> {
                        brazeProperties.addProperty(key, value)
                    }
                    is String -> {
                        brazeProperties.addProperty(key, value)
                    }
                    is Double -> {
                        brazeProperties.addProperty(key, value)
                    }
                    is Int -> {
                        brazeProperties.addProperty(key, value)
                    }
                    is Long -> {
                        brazeProperties.addProperty(key, value)
                    }
                    else -> {
                        throw IllegalArgumentException("The datatype in the braze event ${value?.javaClass.toString()} cannot be used for a braze event. Only Date, Boolean, String, Double, Int or Long can be used")
                    }
                }
            }
        }
        // With no map added the properties stay empty, and a named event is still logged.
        Braze.getInstance(ApplicationRegistry.getAppContext()).logCustomEvent(eventName,brazeProperties)
    }
}

/*
 * Converts accumulated metadata and contexts into one Snowplow event and hands it to the tracker
 * controller. buildAndSend picks a screen view when SCREENVIEW metadata exists and a structured
 * event otherwise. Both paths throw IllegalStateException when their required fields are missing,
 * so metadata must be added first. Each stored EventContext becomes a self-describing custom
 * context on the event, and structured events also take label, value and property from metadata.
 */
package com.mitetro.client.tracking.EventTracking.TrackingAdaptors

import android.util.Log

import com.mitetro.client.tracking.EventTracking.EventContext
import com.mitetro.client.tracking.EventTracking.TrackingAdapter
import com.mitetro.client.tracking.EventTracking.enums.MetaDataKey
import com.mitetro.client.tracking.EventTracking.enums.UserAttribute
import com.snowplowanalytics.snowplow.controller.TrackerController
import com.snowplowanalytics.snowplow.event.AbstractEvent
import com.snowplowanalytics.snowplow.event.Event
import com.snowplowanalytics.snowplow.event.ScreenView
import com.snowplowanalytics.snowplow.event.Structured
import com.snowplowanalytics.snowplow.payload.SelfDescribingJson

internal class SnowPlowTrackingAdapterImpl(private val mySnowplowTracker: TrackerController) : TrackingAdapter{

    override fun addUserAttributes(userAttributes: Map<UserAttribute, String>) {}

    private val myContexts: ArrayList<EventContext> = ArrayList()
    /**
     * Merged by putAll, so a key sent twice keeps its latest value; nothing here clears it between
     * sends.
     */
    private val myMetaData: HashMap<MetaDataKey, String> = HashMap()

    override fun addContexts(contextList: List<Any>) {
        for(context in contextList){
            if(context is EventContext){
                myContexts.add(context)
            }
        }
    }

    override fun addMetaData(metaData: HashMap<MetaDataKey, String>) {
        myMetaData.putAll(metaData)
    }

    override fun buildAndSend() {
        val eventToTrack: Event = createEventToTrack()
        mySnowplowTracker.track(eventToTrack)
    }

    private fun createEventToTrack() :Event {

        val isEventAScreenView: Boolean = isEventAScreenViewTrack()

        val snowplowEvent = if(!isEventAScreenView){
            createStructuredEvent()
        } else{
            createScreenViewEvent()
        }

        return snowplowEvent
    }

    private fun createStructuredEvent() : Structured {
        val category = myMetaData[MetaDataKey.CATEGORY]
        val action = myMetaData[MetaDataKey.ACTION]
        // The Structured constructor takes both values as non-null strings, so a missing one stops
        // the send instead of tracking a partial event.
        if (category == null || action == null) {
            throw IllegalStateException("Category and action are required for an tracking event category = ${category}, action = ${action}")
        }
        val structuredEvent = Structured(category, action)
        addMetaDataToStructuredBuilder(structuredEvent)
        addContextsToBuilder(structuredEvent)
        addUserAttributesToBuilder()
        return structuredEvent
    }

    private fun createScreenViewEvent() : ScreenView {
        val screenName: String? = myMetaData[MetaDataKey.SCREENVIEW]
        // An empty name is rejected as well as a missing one, whereas the key check that chose
        // this path accepts an empty value.
        if(screenName == null || screenName.isEmpty()){
            throw IllegalStateException("Screen name is required for a tracking event")
        }
        val screenViewEvent = ScreenView(screenName)
        addContextsToBuilder(screenViewEvent)
        return screenViewEvent
    }

    private fun isEventAScreenViewTrack() : Boolean {
        return myMetaData.containsKey(MetaDataKey.SCREENVIEW)
    }

    private fun addMetaDataToStructuredBuilder(builder : Structured){
        for(key in myMetaData.keys){
            val value: String? = myMetaData[key]
            when(key){
                MetaDataKey.LABEL -> {
                    builder.label(value)
                }
                MetaDataKey.VALUE -> {
                    if(value == null) continue

                    // The value must parse as a double: "12.5" becomes 12.5, while "abc" is logged
                    // and the event is sent without a value.
                    try {
                        builder.value(value.toDouble())
                    } catch (e: NumberFormatException){
                        Log.e(SnowPlowTrackingAdapterImpl::class.java.simpleName, e.message ?: "")
                    }

                }
                MetaDataKey.PROPERTY -> {
                    builder.property(value)
                }
                else -> {}
            }
        }
    }

    private fun addContextsToBuilder(trackerEvent: AbstractEvent){
        val contexts = ArrayList<SelfDescribingJson>(1)
        for(context in myContexts) {
            // The context's schema name and event map become one self-describing JSON entry, so
            // the event gains one custom context per stored context.
            trackerEvent.customContexts.add(SelfDescribingJson(context.schemaName, context.eventMap))
        }
    }

    private fun addUserAttributesToBuilder(){

    }
}

/*
 * Collects metadata, context eventers and a destination group through chained calls. On
 * buildAndSend it asks the TrackingAdapterFactory for one adapter per destination, then hands each
 * adapter the shared contexts and metadata before telling it to send. Construction fails unless
 * the factory can supply an adapter for every GLOBAL destination. After a successful send the
 * builder clears itself, so one instance can be reused for the next event.
 */
package com.mitetro.client.tracking.EventTracking

import com.mitetro.client.tracking.EventTracking.enums.EventDestination
import com.mitetro.client.tracking.EventTracking.enums.EventDestinationGroup
import com.mitetro.client.tracking.EventTracking.enums.MetaDataKey

//Build an event with the add method chaining.
class EventBuilder(private val myTrackingAdapterFactory: TrackingAdapterFactory) {
    companion object {
        val VALUE_NOT_SET = -1.0
    }
    private var myEventDestinationGroup: EventDestinationGroup? = null
    private val myMetaData = HashMap<MetaDataKey, String>()
    private val myEventDestinations = ArrayList<EventDestination>()
    private val myContextList = ArrayList<ContextEventer>()

    init {
        val globalEventDestinations = EventDestinationGroup.GLOBAL.eventDestinations

        globalEventDestinations.forEach { eventDestination ->
            try {
                // The adapter returned here is discarded, because the call serves only as a
                // presence check that turns the factory's IllegalArgumentException into an
                // IllegalStateException at construction time.
                myTrackingAdapterFactory.getAdapter(eventDestination)
            } catch (iae : IllegalArgumentException)
            {
                throw IllegalStateException("An adapter hasn't been created for ${eventDestination.name}. " +
                        "A adapter must exist for all EventDestinations found in EventDestinationGroup.GLOBAL")
            }
        }
    }

    fun addMetaData(key: MetaDataKey, data: String): EventBuilder {
        // A repeated key overwrites the earlier value instead of adding a second entry.
        myMetaData[key] = data
        return this
    }

    fun addContext(eventer: ContextEventer) : EventBuilder {
        myContextList.add(eventer)
        return this
    }

    fun setEventDestinationGroup(eventDestinationGroup: EventDestinationGroup): EventBuilder {
        myEventDestinationGroup = eventDestinationGroup
        return this
    }

    fun buildAndSend()
    {
        if (myEventDestinations.size == 0 && myEventDestinationGroup == null) {
            throw IllegalStateException("No event destinations are set for tracking." +
                    "Please ensure you have added a EventDestination or EventDestinationGroup to the EventBuilder")
        }

        getTrackingAdaptersForDestination()
        .forEach { trackingAdapter ->
            trackingAdapter.addContexts(myContextList)
            trackingAdapter.addMetaData(myMetaData)
            trackingAdapter.buildAndSend()
        }

        // This runs only if every adapter sent without throwing; after an exception the collected
        // state stays in place for the next call.
        reset()
    }

    fun reset()
    {
        myMetaData.clear()
        myEventDestinations.clear()
        myEventDestinationGroup = null
        myContextList.clear()
    }

    private fun getTrackingAdaptersForDestination(): List<TrackingAdapter> {
        val eventDestinations = getTrackingDestinations()

        val trackingAdapters = ArrayList<TrackingAdapter>()
        eventDestinations.forEach { eventDestination ->
            trackingAdapters.add(myTrackingAdapterFactory.getAdapter(eventDestination))
        }

        return trackingAdapters
    }

    private fun getTrackingDestinations() : Set<EventDestination> {
        val eventsFromGroup = myEventDestinationGroup?.eventDestinations?.toCollection(ArrayList())
                ?: ArrayList()

        // union returns a set, so a destination present both in the list and in the group yields a
        // single adapter and thus a single send.
        return myEventDestinations.union(eventsFromGroup)
    }

}

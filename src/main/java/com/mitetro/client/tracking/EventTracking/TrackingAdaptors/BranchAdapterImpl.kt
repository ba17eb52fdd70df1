/*
 * Turns collected metadata and contexts into a single Branch event and logs it. Callers feed it
 * through addMetaData and addContexts, then call buildAndSend. buildAndSend picks the event type
 * from the CATEGORY entry, copies a transaction ID, appends content items and custom data from the
 * stored contexts, and logs the event with the application context. State accumulates across calls
 * and nothing here clears it, so a second buildAndSend sends the same data again.
 */
package com.mitetro.client.tracking.EventTracking.TrackingAdaptors

import com.mitetro.client.tracking.EventTracking.ContextEventer
import com.mitetro.client.tracking.EventTracking.CustomMapContext
import com.mitetro.client.tracking.EventTracking.TrackingAdapter
import com.mitetro.client.tracking.EventTracking.enums.MetaDataKey
import com.mitetro.client.tracking.EventTracking.enums.UserAttribute
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.track.context.ActivityContextContext
import com.mitetro.common.android.track.context.BranchUniversalObjectContext

import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.BranchEvent

class BranchAdapterImpl : TrackingAdapter {

    override fun addUserAttributes(userAttributes: Map<UserAttribute, String>) {}

    private val myMetaData: HashMap<MetaDataKey, String> = HashMap()
    /**
     * Keyed by the context's simple class name, so a later context of the same class replaces the
     * earlier one, while the linked map keeps insertion order for attaching.
     */
    private val myContexts: MutableMap<String, ContextEventer> = LinkedHashMap()

    override fun buildAndSend() {
        val event = createBranchEvent()
        extractMetaData(event)
        addContextToEvent(event)
        event.logEvent(HipApplication.getAppContext())
    }

    override fun addContexts(contextList: List<Any>) {
        for(context in contextList){
            if(context is CustomMapContext || context is BranchUniversalObjectContext
                || context is ActivityContextContext){
                myContexts[context::class.java.simpleName] = context as ContextEventer
            }
        }
    }

    override fun addMetaData(metaData: HashMap<MetaDataKey, String>) {
        myMetaData.putAll(metaData)
    }

    private fun extractMetaData(event: BranchEvent) {
        for (entry in myMetaData) {
            when (entry.key) {
                MetaDataKey.TRANSACTION_ID ->
                    event.setTransactionID(entry.value)
                else -> {}
            }
        }
    }

    private fun createBranchEvent() : BranchEvent{
        // buildAndSend can only succeed after CATEGORY metadata has been added, since this check
        // runs before anything else is built.
        if(!myMetaData.containsKey(MetaDataKey.CATEGORY)) {
            throw Exception("Missing${MetaDataKey.CATEGORY}MetaDataKey")
        }
        // Categories that aren't standard Branch events are sent as custom events
        val event = try {
            // valueOf needs an exact, case-sensitive name match: "PURCHASE" gives the standard
            // event, while "purchase" or "signup_done" throws and falls through to a custom event
            // with that text as its name.
            BRANCH_STANDARD_EVENT.valueOf(myMetaData[MetaDataKey.CATEGORY]!!)
        } catch (e: IllegalArgumentException) {
            null
        }
        if(event != null) {
            return BranchEvent(event)
        }
        return BranchEvent(myMetaData[MetaDataKey.CATEGORY])
    }

    private fun addContextToEvent(event: BranchEvent){
        // Only custom-map and universal-object contexts add anything; a stored
        // ActivityContextContext is skipped here.
        for(context in myContexts.values) {
            when (context) {
                is CustomMapContext -> addCustomMap(event, context)
                is BranchUniversalObjectContext -> addBranchUniversalObjectContext(event, context)
                else -> continue
            }
        }
    }

    private fun addBranchUniversalObjectContext(event: BranchEvent, context: BranchUniversalObjectContext){
        event.addContentItems(*context.branchUniversalObject)
    }

    private fun addCustomMap(event: BranchEvent, context: CustomMapContext) {
        for(entry in context.eventMap){
            // Every value is turned into a string, so a number 3 reaches Branch as the text "3".
            event.addCustomDataProperty(entry.key,entry.value.toString())
        }
    }


}

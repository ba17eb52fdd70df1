/*
 * Builds one Google Analytics hit from accumulated metadata and product contexts and sends it
 * through the injected tracker. buildAndSend takes one of two paths. When SCREENVIEW metadata is
 * present it builds a screen-view hit, which may carry a product and a product action. Otherwise
 * it builds an event hit filled from the category, action, label and non-interaction metadata.
 * Contexts are filtered on entry to the two product context types, and later metadata replaces
 * earlier values under the same keys.
 */
package com.mitetro.client.tracking.EventTracking.TrackingAdaptors

import android.util.Log

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.mitetro.client.tracking.EventTracking.ContextEventer
import com.mitetro.client.tracking.EventTracking.TrackingAdapter
import com.mitetro.client.tracking.EventTracking.enums.MetaDataKey
import com.mitetro.client.tracking.EventTracking.enums.UserAttribute
import com.mitetro.common.android.track.context.GAProductActionContext
import com.mitetro.common.android.track.context.GAProductContext

internal class GoogleAnalyticsTrackingAdapterImpl(private val myGATracker: Tracker) : TrackingAdapter{

    override fun addUserAttributes(userAttributes: Map<UserAttribute, String>) {}
    private val myMetaData: HashMap<MetaDataKey, String> = HashMap()
    private val myContexts: ArrayList<ContextEventer> = ArrayList()

    override fun buildAndSend() {

        // The presence of the SCREENVIEW key alone selects the screen-view path, even if its value
        // is empty.
        val hitData: Map<String,String>?

        if(!myMetaData.containsKey(MetaDataKey.SCREENVIEW)) {
            hitData = createAndSendEvent()
        } else {
            hitData = createScreenViewDataToSend()
        }

        if(hitData == null){
            Log.e(GoogleAnalyticsTrackingAdapterImpl::class.java.simpleName,"GA event to send is null")
            return
        }
        myGATracker.send(hitData)
    }

    private fun createAndSendEvent() : Map<String,String>? {
        val eventBuilder = HitBuilders.EventBuilder()
        addMetaDataToEventBuilder(eventBuilder)
        return eventBuilder.build()
    }

    private fun addMetaDataToEventBuilder(builder :HitBuilders.EventBuilder){
        for(key in myMetaData.keys) {
            val value: String? = myMetaData[key]
            when (key) {
                MetaDataKey.CATEGORY -> {
                    if (value == null) continue
                    builder.setCategory(value)
                }
                MetaDataKey.ACTION -> {
                    if (value == null) continue
                    builder.setAction(value)
                }
                MetaDataKey.LABEL -> {
                    if (value == null) continue
                    builder.setLabel(value)
                }
                MetaDataKey.NON_INTERACTION_EVENT -> {
                    // String.toBoolean ignores case and is false for anything but "true": "TRUE"
                    // gives true, while "yes" or "1" give false.
                    builder.setNonInteraction(value?.toBoolean() ?: false)
                }
                else -> {}
            }
        }
    }

    private fun createScreenViewDataToSend() : Map<String,String> {
        // The screen name is set on the tracker itself, so it also applies to later hits sent by
        // the same tracker.
        myMetaData[MetaDataKey.SCREENVIEW]?.let { myGATracker.setScreenName(it) }
        val screenViewBuilder = HitBuilders.ScreenViewBuilder()
        var gaAction: ProductAction? = null
        var gaProduct: Product? = null
        // If several contexts of one type were added, the last one wins.
        for(context in myContexts) {
            when (context) {
                is GAProductContext -> gaProduct = context.product
                is GAProductActionContext -> gaAction = context.productAction
                else -> continue
            }
        }
        // A product and an action are attached only as a pair; either one alone is dropped and a
        // plain screen view is sent.
        if(gaAction != null && gaProduct != null) {
            screenViewBuilder.addProduct(gaProduct).setProductAction(gaAction)
        }
        return screenViewBuilder.build()
    }

    override fun addContexts(contextList: List<Any>) {
        for(context in contextList){
            if(context is GAProductContext || context is GAProductActionContext){
                myContexts.add(context as ContextEventer)
            }
        }
    }

    override fun addMetaData(metaData: HashMap<MetaDataKey, String>) {
        myMetaData.putAll(metaData)
    }
}

/*
 * Wraps a ProductAction as a ContextEventer. Its eventMap starts empty, and nothing in this class
 * adds to it.
 */
package com.mitetro.common.android.track.context

import com.google.android.gms.analytics.ecommerce.ProductAction
import com.mitetro.client.tracking.EventTracking.ContextEventer

class GAProductActionContext(val productAction: ProductAction) : ContextEventer {

    override val eventMap: MutableMap<String, Any?> = mutableMapOf()
}

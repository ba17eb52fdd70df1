package com.mitetro.common.android.track.context

import com.google.android.gms.analytics.ecommerce.Product
import com.mitetro.client.tracking.EventTracking.ContextEventer

class GAProductContext(val product: Product) : ContextEventer {

    /**
     * The map starts empty; the product travels separately in product.
     */
    override val eventMap: MutableMap<String, Any?> = mutableMapOf()
}

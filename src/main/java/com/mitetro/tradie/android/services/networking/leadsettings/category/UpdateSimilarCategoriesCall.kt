/*
 * Builds a request that switches the similar-categories lead setting on or off against the base
 * API. A caller sets the flag through the chainable setter, and createApiCall then turns it into a
 * form map that adds one payload key on top of the shared server params before handing it to the
 * Retrofit interface.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.category

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.services.ITradieApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

class UpdateSimilarCategoriesCall : TradieApiCall() {
    // 0 is the base API type
    override fun getBaseUrl(): String {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)
    }

    private var similarCategoriesState = false

    /**
     * Returns this so the flag can be set inline while the call is built; left unset it stays
     * false, which is sent as 0.
     */
    fun setSimilarCategoriesState(state: Boolean): UpdateSimilarCategoriesCall {
        similarCategoriesState = state
        return this
    }

    companion object {
        private const val PAYLOAD_SIMILAR_CATEGORY_STATE = "payload[similar_categories_enabled]"
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val params = getParams()
        val apis = retrofit.create(ITradieApis::class.java)
        return apis.updateSimilarCategoriesState(params)
    }

    private fun getParams(): Map<String, Any> {
        val params = linkedMapOf<String, Any>()
                .apply {
                    putAll(createServerParams())
                    // Put after the shared params so this key wins if createServerParams already
                    // holds it; the linked map keeps insertion order, and true is sent as 1, false
                    // as 0.
                    put(PAYLOAD_SIMILAR_CATEGORY_STATE, if(similarCategoriesState) 1 else 0)
                }

        return params
    }
}

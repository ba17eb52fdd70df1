/*
 * Builds the request that adds and removes a tradie's selected categories on the base API. The
 * chainable setters replace the id lists, which start empty, so either setter may be skipped.
 * createApiCall merges the common server params with both lists.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.category

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.services.ITradieApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

class EditSelectedCategoriesCall : TradieApiCall(){
    companion object {
        private const val PAYLOAD_CATEGORIES_TO_ADD = "payload[add]"
        private const val PAYLOAD_CATEGORIES_TO_REMOVE = "payload[remove]"
    }

    private var categoriesToBeAdded : List<Int> = listOf()
    private var categoriesToBeRemoved : List<Int> = listOf()

    fun setCategoriesToBeAdded(categories : List<Int>) : EditSelectedCategoriesCall {
        categoriesToBeAdded = categories
        return this
    }

    fun setCategoriesToBeRemoved(categories: List<Int>) : EditSelectedCategoriesCall {
        categoriesToBeRemoved = categories
        return this
    }

    // 0 is the base API type
    override fun getBaseUrl(): String = ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)

    override fun createApiCall(retrofit: Retrofit): Call<*> = retrofit.create(ITradieApis::class.java).updateSelectedCategories(getParams())

    /**
     * The common params go in first, so any payload[add] or payload[remove] keys in them are
     * overwritten. joinToString uses ", " as separator, so [3, 7] is sent as "3, 7" and an empty
     * list as "".
     */
    private fun getParams() = LinkedHashMap<String,Any?>().apply{
        putAll(createServerParams())
        put(PAYLOAD_CATEGORIES_TO_ADD, categoriesToBeAdded.joinToString())
        put(PAYLOAD_CATEGORIES_TO_REMOVE, categoriesToBeRemoved.joinToString())
    }
}

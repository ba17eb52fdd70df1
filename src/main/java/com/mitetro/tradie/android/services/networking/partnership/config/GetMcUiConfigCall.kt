/*
 * Builds the request for the Mc UI config. Callers can chain setMembers and setIncludePages, each
 * returning this; both lists default to empty. createApiCall then sends the JSON-encoded server
 * parameters under ApiCall.PAYLOAD_KEY, along with the include-pages and members lists, through
 * getMcUiConfig to the API_TYPE_COMBINED_HIP_NEW base URL.
 */
package com.mitetro.tradie.android.services.networking.partnership.config

import com.google.gson.Gson
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.tradie.android.services.ITradieHipnewApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit
import java.util.LinkedHashMap

class GetMcUiConfigCall : TradieApiCall()
{
    /**
     * Stays an empty list unless setMembers is called, so a request without it still sends an
     * empty members list.
     */
    private var members: List<String> = emptyList();
    private var includePages: List<String> = emptyList()

    /**
     * Replaces the whole list and does not append to it, so calling it twice keeps only the second
     * list.
     */
    fun setMembers(members: List<String>): GetMcUiConfigCall
    {
        this.members = members
        return this
    }

    fun setIncludePages(pages: List<String>): GetMcUiConfigCall
    {
        this.includePages = pages
        return this
    }

    override fun getBaseUrl(): String
    {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_COMBINED_HIP_NEW)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*>
    {
        val params = mutableMapOf<String, Any>();

        val serverParams = postServerParamsWithDeviceInfoInset
        val serverParamsJson = Gson().toJson(serverParams)
        val formValues = LinkedHashMap<String, Any>().apply {
            put(PARAM_MEMBERS, members)
            put(PARAM_INCLUDE_PAGES, includePages)
        }

        params.put(ApiCall.PAYLOAD_KEY, serverParamsJson)

        val api = retrofit.create(ITradieHipnewApis::class.java)

        // The two lists are passed as separate arguments in the order includePages, then members.
        return api.getMcUiConfig(params, includePages, members)
    }

}

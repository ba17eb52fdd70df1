/*
 * Builds the request that sets one onboarding item as complete or not complete. Callers must set
 * itemId and isComplete before createApiCall, which checks them and then sends the JSON-encoded
 * server parameters under "payload" along with a second map holding the item id and a 1/0
 * completion flag through setOnboardingItemStatus.
 */
package com.mitetro.tradie.android.services.networking.onboarding

import com.google.gson.Gson
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.services.ITradieHipnewApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit
import java.util.HashMap

class SetOnboardingItemStatusCall : TradieApiCall()
{
    /**
     * Must be non-null by the time createApiCall runs, or it throws IllegalStateException.
     */
    var itemId: Int? = null
    var isComplete: Boolean? = null

    override fun getBaseUrl(): String? = ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_COMBINED_HIP_NEW)

    override fun createApiCall(retrofit: Retrofit): Call<*>
    {
        //make sure the item id/isComplete were supplied
        if (itemId == null || isComplete == null)
        {
            throw IllegalStateException("The item id and is Complete must be set in order to update the status of an onboarding item")
        }

        val params = mutableMapOf<String, Any>()

        val serverParams = postServerParamsWithDeviceInfoInset
        val serverParamsJson = Gson().toJson(serverParams)

        params["payload"] = serverParamsJson

        val formParams = HashMap<String, Any>()
        // The !! is still needed after the check because Kotlin cannot smart-cast a mutable var
        // property.
        formParams["idOnboardingTask"] = itemId!!
        // The server gets the flag as a number: true becomes 1 and false becomes 0.
        formParams["isCompleted"] = if (isComplete!!) 1 else 0

        val api = retrofit.create(ITradieHipnewApis::class.java)

        // The payload map and the item fields go in as two separate arguments.
        return api.setOnboardingItemStatus(params, formParams)
    }
}

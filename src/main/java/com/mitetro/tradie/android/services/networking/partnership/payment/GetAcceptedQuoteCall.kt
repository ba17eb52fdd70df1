/*
 * Builds the request for the accepted quote of a job. Callers must set the job id and the ABN
 * string, then createApiCall sends the JSON-encoded server parameters under ApiCall.PAYLOAD_KEY
 * plus a query map of jobId and tradieABNList through getAcceptedQuote to the API_TYPE_UNIFIED
 * base URL.
 */
package com.mitetro.tradie.android.services.networking.partnership.payment

import com.google.gson.Gson
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.tradie.android.pojo.AcceptedQuote
import com.mitetro.tradie.android.services.ITradieUnifiedApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit
import java.util.HashMap

class GetAcceptedQuoteCall : TradieApiCall()
{
    /**
     * Both lateinit fields must be set before createApiCall, or it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var myJobId: String;
    private lateinit var myAbns: String;

    fun setJobId(jobId: String): GetAcceptedQuoteCall
    {
        myJobId = jobId
        return this
    }

    fun setAbns(abns: String): GetAcceptedQuoteCall
    {
        myAbns = abns
        return this
    }

    override fun getBaseUrl(): String
    {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_UNIFIED)
    }

    /**
     * The return type is narrowed to Call<AcceptedQuote>, not Call<*>.
     */
    override fun createApiCall(retrofit: Retrofit): Call<AcceptedQuote>
    {
        val params = mutableMapOf<String, Any>();

        val serverParams = postServerParamsWithDeviceInfoInset
        val serverParamsJson = Gson().toJson(serverParams)
        params[ApiCall.PAYLOAD_KEY] = serverParamsJson


        val api = retrofit.create(ITradieUnifiedApis::class.java)

        // The ABN value is sent exactly as the caller formatted it, as one string under
        // tradieABNList.
        val secretUrlQueryMap = HashMap<String, Any>().apply {
            put(PARAM_JOB_ID, myJobId)
            put(PARAM_ABN, myAbns)
        }

        return api.getAcceptedQuote(params, secretUrlQueryMap)
    }
}

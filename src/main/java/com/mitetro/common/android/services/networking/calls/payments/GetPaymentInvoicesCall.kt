/*
 * Fetches payment invoices from the gateway, filtered either by seller or by buyer. createApiCall
 * picks the endpoint from whichever ids are set, so callers set sellerUserId or buyerUserId, and
 * optionally includeData, before the call is created.
 */
package com.mitetro.common.android.services.networking.calls.payments

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.common.android.services.networking.calls.IUnifiedApis
import retrofit2.Call
import retrofit2.Retrofit

class GetPaymentInvoicesCall : ApiCall() {

    /**
     * Takes precedence: when it is non-null, buyerUserId and includeData are ignored.
     */
    var sellerUserId: String? = null
    var buyerUserId: String? = null
	
	// Identifies additional data to be received from the API, sent as the JSON:API include parameter.
    var includeData: String? = ""

    override fun getBaseUrl(): String {
        // 4 is the gateway API type
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_GATEWAY)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
		val apis = retrofit.create(IUnifiedApis::class.java)
		val callViaSellerUserId = sellerUserId?.let {
			apis.getPaymentsInvoicesFromSeller(it)
		}
		
        // The seller endpoint is used only when sellerUserId is non-null. Otherwise the buyer
        // query map is sent.
        return callViaSellerUserId ?: apis.getPaymentsInvoicesWithBuyer(getInvoiceWithBuyerParams())
    }
	
	private fun getInvoiceWithBuyerParams(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>("filter[buyerUserId]" to buyerUserId)
        // Setting includeData to null is the only way to leave the include key out of the query.
        includeData?.let {
            map += ("include" to it) 
        }
        return map
    }

}

/*
 * Handles the outcome of GetPaymentInvoicesCall by logging it under the GatewayAuthTracking tag.
 * The base-class overrides cast the generic call and parsed body to the invoice types and forward
 * to typed overloads. The success path runs the base processing first and then logs, while the
 * failure path only logs.
 */
package com.mitetro.common.android.services.networking.calls.payments

import android.util.Log
import com.mitetro.common.android.pojo.payments.PaymentInvoice
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import retrofit2.HttpException
import retrofit2.Response

class GetPaymentInvoicesResponse : ApiResponseProcessor<ApiCall, Any?>() {

    override fun onProcessFailedResponse(call: ApiCall, t: Throwable, response: Response<*>) {
        // This processor must be paired with GetPaymentInvoicesCall only. Any other call type
        // makes this cast throw ClassCastException.
        onProcessFailedResponse(call as GetPaymentInvoicesCall, t, response)
    }

    override fun onProcessResponse(call: ApiCall, response: Response<*>, parsedResponseObject: Any?) {
        // The cast to List<PaymentInvoice>? is unchecked, so element types are not verified here.
        // A null parsed body passes through unchanged.
        onProcessResponse(call as GetPaymentInvoicesCall, response, parsedResponseObject as List<PaymentInvoice>?)
    }

    fun onProcessResponse(
        call: GetPaymentInvoicesCall,
        response: Response<*>,
        parsedResponseObject: List<PaymentInvoice>?
    ) {
        super.onProcessResponse(call, response, parsedResponseObject)

        // Only an exact 200 is logged as success. For example, a 201 or 204 response takes the
        // error branch.
        if (response.code() != 200) {
            Log.e("GatewayAuthTracking", "get invoices was not a 200 [${response.code()} - ${response.body()}]")
        } else {
            Log.d("GatewayAuthTracking", "successfully received invoices")
        }
    }

    fun onProcessFailedResponse(call: GetPaymentInvoicesCall, t: Throwable, response: Response<*>) {
        Log.e("GatewayAuthTracking", "Failed to get invoices [$t]")
        // Only an HttpException carries a Retrofit Response, so the body and message detail is
        // logged just for HTTP errors. Other throwables, such as I/O failures, get only the single
        // line above.
        if (t is HttpException) {
            Log.e("GatewayAuthTracking", "Error body [${t.response()?.errorBody()?.string()}]")
            Log.e("GatewayAuthTracking", "response body [${t.response()?.body()}]")
            Log.e("GatewayAuthTracking", "response message [${t.response()?.message()}]")
        }
    }
}

/*
 * Handles the outcome of GetPaymentReceiptCall by logging it under the GatewayAuthTracking tag.
 * Its base-class overrides cast to the receipt types and delegate to typed overloads. The success
 * path runs base processing and then logs, and the failure path only logs.
 */
package com.mitetro.common.android.services.networking.calls.payments

import android.util.Log
import com.mitetro.common.android.pojo.payments.PaymentReceipt
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import retrofit2.HttpException
import retrofit2.Response

class GetReceiptInvoicesResponse : ApiResponseProcessor<ApiCall, Any?>() {

    override fun onProcessFailedResponse(call: ApiCall, t: Throwable, response: Response<*>) {
        // Works only when paired with GetPaymentReceiptCall. Any other ApiCall makes this cast
        // throw ClassCastException.
        onProcessFailedResponse(call as GetPaymentReceiptCall, t, response)
    }

    override fun onProcessResponse(call: ApiCall, response: Response<*>, parsedResponseObject: Any?) {
        // The cast to List<PaymentReceipt>? is unchecked, so elements are not type-checked here. A
        // null body stays null.
        onProcessResponse(call as GetPaymentReceiptCall, response, parsedResponseObject as List<PaymentReceipt>?)
    }

    fun onProcessResponse(
        call: GetPaymentReceiptCall,
        response: Response<*>,
        parsedResponseObject: List<PaymentReceipt>?
    ) {
        super.onProcessResponse(call, response, parsedResponseObject)

        // Any status other than exactly 200 is logged as an error, even other 2xx codes.
        if (response.code() != 200) {
            Log.e("GatewayAuthTracking", "get receipt was not a 200 [${response.code()} - ${response.body()}]")
        } else {
            Log.d("GatewayAuthTracking", "successfully received receipts")
        }
    }

    fun onProcessFailedResponse(call: GetPaymentReceiptCall, t: Throwable, response: Response<*>) {
        Log.e("GatewayAuthTracking", "Failed to get receipts [$t]")
        // The body, error body and message are logged only for an HttpException, which holds a
        // Retrofit Response. Other throwables log just the line above.
        if (t is HttpException) {
            Log.e("GatewayAuthTracking", "Error body [${t.response()?.errorBody()?.string()}]")
            Log.e("GatewayAuthTracking", "response body [${t.response()?.body()}]")
            Log.e("GatewayAuthTracking", "response message [${t.response()?.message()}]")
        }
    }
}

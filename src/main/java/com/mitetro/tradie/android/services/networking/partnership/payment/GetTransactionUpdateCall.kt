/*
 * Builds the Retrofit request that asks the server for a payment's current status, choosing the
 * endpoint by transaction type. A caller sets the uuid and the type with the chained setters, and
 * sets jobAssignment, before createApiCall runs. The uuid goes into the server params under a key
 * that also depends on the type. Invoices use ITradieApis.pingInvoicePayment, and receipts use
 * IApiInterface.pingRecordedPayment. This class never reads jobAssignment;
 * GetTransactionUpdateResponse reads it once a response succeeds.
 */
package com.mitetro.tradie.android.services.networking.partnership.payment

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.pojo.Transaction
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.IApiInterface
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.ITradieApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

private const val PARAM_INVOICE_UUID = "payload[invoice_uuid]"
private const val PARAM_RECORDED_PAYMENT_UUID = "payload[recorded_payment_uuid]"

public class GetTransactionUpdateCall : TradieApiCall() {
    /**
     * Both lateinit fields must be set through the setters before createApiCall, or Kotlin throws
     * UninitializedPropertyAccessException when they are read.
     */
    private lateinit var myUuid : String
    private lateinit var myTransactionType : Transaction.TransactionType

    /**
     * Must be set before the response is processed, because GetTransactionUpdateResponse updates
     * this object's transactions.
     */
    lateinit var jobAssignment : TradieJobAssignment

    override fun getBaseUrl(): String {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)!!
    }

    //===============================================================
    // Setters
    //===============================================================
    public fun setUuid (uuid : String) : GetTransactionUpdateCall {
        // Returns this so the setters can be chained.
        myUuid = uuid
        return this
    }

    public fun setTransactionType (transactionType : Transaction.TransactionType) : GetTransactionUpdateCall {
        myTransactionType = transactionType
        return this
    }

    //===============================================================
    // ApiCall Overrides
    //===============================================================
    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val call : Call<*>

        // Starts from the shared server params so that only the uuid key is added per type.
        val params = createServerParams()
        // The type decides both the API interface and the payload key, so an invoice uuid is sent
        // as payload[invoice_uuid] and a receipt uuid as payload[recorded_payment_uuid].
        when(myTransactionType) {
            Transaction.TransactionType.INVOICE -> {
                val api = retrofit.create(ITradieApis::class.java)
                params[PARAM_INVOICE_UUID] = myUuid
                call = api.pingInvoicePayment(params)
            }
            Transaction.TransactionType.RECEIPT -> {
                val api = retrofit.create(IApiInterface::class.java)
                params[PARAM_RECORDED_PAYMENT_UUID] = myUuid
                call = api.pingRecordedPayment(params)
            }
            else -> {
                // Any other transaction type has no endpoint here and fails before a request is
                // built.
                throw RuntimeException("Unknown transaction type: $myTransactionType")
            }
        }

        return call
    }
}

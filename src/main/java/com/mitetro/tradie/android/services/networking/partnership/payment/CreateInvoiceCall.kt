/*
 * Builds the request that creates an invoice for a job assignment. Callers chain the setters, and
 * setJobAssignment must be one of them. createApiCall then adds the amount and a fromPartnerForm
 * flag as top-level params. It nests the variance reason, the optional invoice id, the assignment
 * id, the bank details, the amount and the description into one JSON string under
 * payload[partnershipFormData]. The call keeps the assignment so that CreateInvoiceResponse can
 * attach the resulting transaction to it.
 */
package com.mitetro.tradie.android.services.networking.partnership.payment

import com.google.gson.Gson
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.pojo.Messages
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.ITradieApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit
import java.util.HashMap

class CreateInvoiceCall : TradieApiCall()
{
    /**
     * When left null, the tradieInvoice entry is left out of the form data.
     */
    private var myInvoiceId: String? = null
    /**
     * If setJobAssignment is never called, both createApiCall and the jobAssignment getter throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var myJobAssignment: TradieJobAssignment
    /**
     * Defaults to 0.0, and this value is sent if setRequestedAmount is never called.
     */
    private var myRequestedAmount: Double = 0.0
    private var myVarianceReason = ""
    private var myBsb: String = ""
    private var myAccountNumber: String = ""
    private var myAccountName: String = ""
    private var myDescriptionOfWork: String = ""

    val jobAssignment: TradieJobAssignment
        get() = myJobAssignment

    fun setJobAssignment(assignment: TradieJobAssignment): CreateInvoiceCall
    {
        myJobAssignment = assignment
        return this
    }

    fun setRequestedAmount(requestedAmount: Double): CreateInvoiceCall
    {
        myRequestedAmount = requestedAmount
        return this
    }

    fun setVarianceReason(reason: String): CreateInvoiceCall
    {
        myVarianceReason = reason
        return this
    }

    fun setInvoiceId(invoiceId: String?): CreateInvoiceCall
    {
        myInvoiceId = invoiceId
        return this
    }

    fun setBsb(bsb: String): CreateInvoiceCall
    {
        myBsb = bsb
        return this
    }

    fun setAccountNumber(number: String): CreateInvoiceCall
    {
        myAccountNumber = number
        return this
    }

    fun setAccountName(name: String): CreateInvoiceCall
    {
        myAccountName = name
        return this
    }

    fun setDescriptionOfOfWorks(description: String): CreateInvoiceCall
    {
        myDescriptionOfWork = description
        return this
    }


    /**
     * Uses API_TYPE_BASE and ITradieApis, not the combined or unified API the other calls here
     * use.
     */
    override fun getBaseUrl(): String = ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)


    override fun createApiCall(retrofit: Retrofit): Call<*>
    {
        val params = createServerParams()

        val api = retrofit.create(ITradieApis::class.java)

        // The amount is sent twice: here as payload[amount], and inside the form JSON as
        // requestedAmount.
        params[PARAM_AMOUNT] = myRequestedAmount
        // This flag is always 1 for this call.
        params[PARAM_FROM_PARTNER_FORM] = 1


        val formValuesMap = HashMap<String, Any>()
        formValuesMap[PARAM_VARIANCE_REASON] = myVarianceReason

        // For example, the invoice id "abc" adds {"tradieInvoice":{"id":"abc"}} to the form data.
        if (myInvoiceId != null)
        {
            val tradieInvoiceMap = hashMapOf(PARAM_INVOICE_ID to myInvoiceId)
            formValuesMap[PARAM_INVOICE] = tradieInvoiceMap
        }

        formValuesMap[PARAM_JOB_ASSIGMENT_ID] = myJobAssignment.assignmentId as Any
        // The three bank fields are grouped under a nested bank object, and empty strings are sent
        // as they are.
        formValuesMap[PARAM_BANK] = hashMapOf(
            PARAM_BSB to myBsb,
            PARAM_ACCOUNT_NUMBER to myAccountNumber,
            PARAM_ACCOUNT_NAME to myAccountName
        )
        formValuesMap[PARAM_REQUESTED_AMOUNT] = myRequestedAmount
        formValuesMap[PARAM_DESCRIPTION_OF_WORK] = myDescriptionOfWork


        // Gson turns the whole map, nested maps included, into a single JSON string field.
        val json = Gson().toJson(formValuesMap)
        params[PARAM_PARTNERSHIP_FORM_DATA] = json

        // The call is typed ModelBase<Messages> to match the model that CreateInvoiceResponse
        // processes.
        val call: Call<ModelBase<Messages>> = api.createInvoice(params)

        return call
    }
}

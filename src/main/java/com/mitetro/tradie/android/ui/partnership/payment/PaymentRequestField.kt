/*
 * Holds one payment form input: an error flag, a committed value and a pendingValue being edited.
 * makePermanentValue copies the pending text into value and returns it, and default() starts with
 * everything empty and no error.
 */
package com.mitetro.tradie.android.ui.partnership.payment

data class PaymentRequestField (
    var isError : Boolean,
    var value : String,
    var pendingValue: String

){

    fun makePermanentValue():String{
       value = pendingValue

        return value
    }

    companion object{

        fun default():PaymentRequestField{
            return PaymentRequestField(isError = false, value = "", pendingValue = "")
        }
    }

    enum class FieldType{
        AMOUNT,
        VARIANCE_REASON,
        INVOICE_ID,
        DESCRIPTION_OF_WORKS,
        BSB,
        ACCOUNT_NUMBER,
        ACCOUNT_NAME,
        CHECKBOX_AGREE
    }
}

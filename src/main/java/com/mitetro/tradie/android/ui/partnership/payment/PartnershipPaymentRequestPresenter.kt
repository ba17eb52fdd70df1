/*
 * Presenter for a payment request form that lets a tradie bill a consumer against an accepted
 * quote, with live GST, total and variance feedback. Each form field keeps its own state in a map
 * keyed by field type. Typing stores pending values, and amount edits recompute the derived
 * figures at once. On send, isDataValid commits and checks every field and shows the field errors.
 * Only if every check passes are the committed values read and handed to the view model to create
 * the invoice. Observers registered in init send quote, loading and invoice results back to the
 * view, and a flag blocks a second send while one is in flight.
 */
package com.mitetro.tradie.android.ui.partnership.payment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.mitetro.common.android.pojo.Message
import com.mitetro.common.android.pojo.Messages
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.common.android.utils.StringUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.AcceptedQuote
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import org.json.JSONObject
import retrofit2.HttpException

class PartnershipPaymentRequestPresenter(contract: Contract, val viewModel: PartnershipPaymentRequestViewModel) : HipPresenter<PartnershipPaymentRequestPresenter.Contract>(contract, viewModel) {

    /**
     * Callbacks the presenter drives on the view; it never touches widgets directly.
     */
    interface Contract : PresenterContract {
        fun hideProgressBar()

        fun updateGst(gst: String)

        fun updateAcceptedQuote(text: String)

        fun updateProfile(name: String)

        fun updateVariance(variance: String, color: Int)

        fun updateTotalPayable(text: String)

        fun enableVarianceReason(isEnabled: Boolean)

        fun updateOptionsMenu()

        fun showDialog(text: String)

        fun onInvoiceCreated(message: Message)

        /**
         * Calls pass isVisible false with an empty message to clear a field's error.
         */
        fun showErrorField(fieldType: PaymentRequestField.FieldType, isVisible: Boolean, errorMessage: String)

        fun showProgressBar()

        fun showRetryDialog(errorMessage: String)

        /**
         * The contract also serves as the lifecycle owner when the loading-state LiveData is
         * observed.
         */
        override fun getLifecycle(): Lifecycle
    }

    /**
     * Holds one entry per field type, filled in setupFieldsState. The non-null assertions in
     * isDataValid depend on every key being present.
     */
    private val fieldsState = HashMap<PaymentRequestField.FieldType, PaymentRequestField>()

    /**
     * Set when a valid send starts and cleared in both invoice callbacks; canSendInvoice exposes
     * its inverse to the options menu.
     */
    private var myIsSendingInvoice: Boolean = false

    /**
     * Fields are created before observers subscribe, so the map is complete before any callback or
     * public method can run.
     */
    init {
        setupFieldsState()
        registerObservables()
    }

    /**
     * The quote itself arrives later through the accepted-quote observer; the consumer name is
     * shown at once.
     */
    fun load(jobAssignment: TradieJobAssignment) {
        viewModel.fetchAcceptedQuote(jobAssignment.jobId, jobAssignment.siteId)
        contract.updateProfile(jobAssignment.consumerName)
    }

    /**
     * Nothing is sent unless isDataValid passes. The flag is raised and the menu refreshed before
     * the request, so the send action is disabled while the request runs.
     */
    fun onSendClick(jobAssignment: TradieJobAssignment) {
        if (isDataValid()) {
            myIsSendingInvoice = true
            contract.updateOptionsMenu()
            // The values are read from value after isDataValid has called makePermanentValue on
            // each field, so validation must come first.
            val amount = fieldsState[PaymentRequestField.FieldType.AMOUNT]?.value?.toDouble()!!
            val varianceReason = fieldsState[PaymentRequestField.FieldType.VARIANCE_REASON]?.value!!
            val invoiceId = fieldsState[PaymentRequestField.FieldType.INVOICE_ID]?.value!!
            val description = fieldsState[PaymentRequestField.FieldType.DESCRIPTION_OF_WORKS]?.value!!
            val bsb = fieldsState[PaymentRequestField.FieldType.BSB]?.value!!
            val accountNumber = fieldsState[PaymentRequestField.FieldType.ACCOUNT_NUMBER]?.value!!
            val accountName = fieldsState[PaymentRequestField.FieldType.ACCOUNT_NAME]?.value!!
            viewModel.createInvoice(
                    jobAssignment, amount, varianceReason, invoiceId, description, bsb, accountNumber, accountName)
        }
    }

    fun onFieldFocusChange(field: PaymentRequestField.FieldType, hasFocus: Boolean) {

    }

    /**
     * Field types missing from the map are ignored. The amount is normalised before it is stored:
     * commas are stripped and the text goes through Double. For example, "1,250" becomes "1250.0",
     * and "" or "." become "".
     */
    fun onFieldTextChange(field: PaymentRequestField.FieldType, text: String) {
        fieldsState[field]?.let {
            val newText = if (field == PaymentRequestField.FieldType.AMOUNT) {
                val amountValue = if (text.isNotEmpty() && text != ".") {
                    text.replace(",", "").toDouble().toString()
                } else ""
                onAmountChanged(amountValue)
                amountValue
            } else {
                text
            }
            // The text is only stored as pending here; it is committed when isDataValid runs on
            // send.
            it.pendingValue = newText
        }
    }

    fun canSendInvoice(): Boolean {
        return !myIsSendingInvoice
    }

    /**
     * Any visible agree error is cleared on each toggle. The state is stored as "true" or "false"
     * and parsed back with toBoolean during validation.
     */
    fun onCheckboxAgreeChange(checked: Boolean) {
        contract.showErrorField(PaymentRequestField.FieldType.CHECKBOX_AGREE, false, "")
        fieldsState[PaymentRequestField.FieldType.CHECKBOX_AGREE]?.pendingValue = checked.toString()
    }

    /**
     * Receives the normalised amount string from onFieldTextChange and refreshes GST, total and
     * variance.
     */
    private fun onAmountChanged(s: String) {
        // With no amount, the derived fields are blanked, the variance shows the not-applicable
        // text in grey, and the variance reason is disabled and its error hidden.
        if (s.isEmpty() || s == ".") {
            contract.updateGst("")
            contract.updateTotalPayable("")
            contract.updateVariance(getString(R.string.request_payment_field_not_applicable), R.color.black_tint_80)
            contract.enableVarianceReason(false)
            contract.showErrorField(PaymentRequestField.FieldType.VARIANCE_REASON, false, "")
            return
        }

        val amountValue = s.toDouble()
        // GST comes from the view model and is shown in cash format; for example, 123.456 is shown
        // as "$123.46".
        val gstValue = String.format(CONST_CASH_FORMAT, viewModel.computeGst(amountValue))
        contract.updateGst(gstValue)
        val totalPayableText = getString(R.string.request_payment_include_gst)
        // The localized include-GST text is joined onto the format string, so the total reads like
        // "$1,375.00 " followed by that text.
        val totalPayableValue = String.format("$CONST_CASH_FORMAT $totalPayableText", viewModel.computeTotalPayable(amountValue))
        contract.updateTotalPayable(totalPayableValue)
        val varianceValue = viewModel.computeVariance(amountValue)
        // Only a variance of exactly zero counts as matching the quote. It is shown in green with
        // the reason disabled; any other value is shown in red with the reason enabled.
        if (varianceValue.compareTo(0) == 0) {
            val value = String.format(CONST_CASH_FORMAT, varianceValue)
            contract.updateVariance(value, R.color.hipages_green)
            contract.enableVarianceReason(false)
        } else {
            contract.updateVariance(StringUtils.formatToCurrency(varianceValue), R.color.hipages_red)
            contract.enableVarianceReason(true)
        }
    }

    private fun registerObservables() {
        viewModel.getAcceptedQuoteObservable().setNextObserver(contract)
                .subscribe(object : ApiProgressObserver<AcceptedQuote, Void>() {
                    // The quote's actual cost is formatted; for example, 500 becomes "$500.00" and
                    // is inserted into the accepted-quote string resource.
                    override fun onCallComplete(acceptedQuote: AcceptedQuote) {
                        val acceptedQuoteText = CONST_CASH_FORMAT.format(acceptedQuote.actualCost)
                        contract.updateAcceptedQuote(getString(R.string.request_payment_accepted_quote, acceptedQuoteText))
                        contract.hideProgressBar()
                    }

                    // The message field is read from an HTTP error body. A non-HTTP error, a
                    // missing body, or JSON that fails to parse or has no message all fall back to
                    // the default error in the retry dialog.
                    override fun onCallFailed(throwable: Throwable) {
                        (throwable as? HttpException)?.response()?.errorBody()?.string()?.let {
                            try {
                                val jsonObject = JSONObject(it)
                                val message = jsonObject.getString("message")
                                contract.showRetryDialog(message ?: getString(R.string.error_default))
                            } catch (e: Exception) {
                                contract.showRetryDialog(getString(R.string.error_default))
                            }
                        } ?: contract.showRetryDialog(getString(R.string.error_default))
                    }
                })

        // The progress bar is shown while the view model reports true and hidden when it reports
        // false.
        viewModel.getLoadingStateVisibilityObservable().observe(contract, Observer {
            if (it) {
                contract.showProgressBar()
            } else {
                contract.hideProgressBar()
            }
        })

        viewModel.getCreateInvoiceObservable().setNextObserver(contract)
                .subscribe(object : ApiProgressObserver<ModelBase<Messages>, Void>() {
                    // The sending flag is cleared before the menu update at the end, so send
                    // becomes available again whatever the outcome. On success, the first message
                    // in the response is passed to the view.
                    override fun onCallComplete(data: ModelBase<Messages>) {
                        myIsSendingInvoice = false
                        if (data.wasSuccessful()) {
                            contract.onInvoiceCreated(data.data.messages?.iterator()?.next()!!)
                        } else {
                            contract.showDialog(data.message)
                        }
                        contract.updateOptionsMenu()
                    }

                    // Transport or HTTP failures go through processErrorMessage and are shown in a
                    // dialog, and the send action is re-enabled.
                    override fun onCallFailed(throwable: Throwable) {
                        myIsSendingInvoice = false
                        contract.showDialog(processErrorMessage(throwable))
                        contract.updateOptionsMenu()
                    }
                })
    }

    /**
     * A server message is parsed only for 400, 401 and 422 responses. Otherwise, or when that
     * message is empty or unreadable, the exception's localized message is used, then the default
     * error. For example, a 422 response with {"message":"X"} yields "X", and a 500 response
     * yields the exception text.
     */
    private fun processErrorMessage(e: Throwable): String {
        var errorMessage = ""
        (e as? HttpException)?.apply {
            if (code() == 401 || code() == 422 || code() == 400) {
                val json = response()?.errorBody()?.string()
                errorMessage = try {
                    val jsonObject = if (json != null) JSONObject(json) else null
                    jsonObject?.getString("message") ?: ""
                } catch (ex: Exception) {
                    ""
                }
            }
        }
        return if (errorMessage.isEmpty()) {
            e.localizedMessage ?: contract.getString(R.string.error_default)
        } else {
            errorMessage
        }
    }

    /**
     * Calls makePermanentValue on every field, including invoice ID and checkbox, which are not
     * validated; onSendClick reads value after this. Every error field is refreshed on each call,
     * not only the first failing one.
     */
    private fun isDataValid(): Boolean {
        val amountValidity = viewModel.validateAmount(fieldsState[PaymentRequestField.FieldType.AMOUNT]!!.makePermanentValue())
        val varianceReasonValidity = viewModel.validateVarianceReason(fieldsState[PaymentRequestField.FieldType.VARIANCE_REASON]!!.makePermanentValue())
        val descriptionOfWorksValidity = viewModel.validateDescriptionOfWorks(fieldsState[PaymentRequestField.FieldType.DESCRIPTION_OF_WORKS]!!.makePermanentValue())
        val bsbValidity = viewModel.validateBsb(fieldsState[PaymentRequestField.FieldType.BSB]!!.makePermanentValue())
        val accountNumberValidity = viewModel.validateAccountNumber(fieldsState[PaymentRequestField.FieldType.ACCOUNT_NUMBER]!!.makePermanentValue())
        val accountNameValidity = viewModel.validateAccountName(fieldsState[PaymentRequestField.FieldType.ACCOUNT_NAME]!!.makePermanentValue())
        val agreeStateValidity = viewModel.validateAgreeState(fieldsState[PaymentRequestField.FieldType.CHECKBOX_AGREE]!!.makePermanentValue().toBoolean())
        // Variance is computed only from a valid amount; an invalid amount gives 0, so no variance
        // reason is then required.
        val varianceValue = if (amountValidity.isValid) {
            viewModel.computeVariance(fieldsState[PaymentRequestField.FieldType.AMOUNT]!!.makePermanentValue().toDouble())
        } else {
            0.toDouble()
        }
        fieldsState[PaymentRequestField.FieldType.INVOICE_ID]!!.makePermanentValue()
        fieldsState[PaymentRequestField.FieldType.CHECKBOX_AGREE]!!.makePermanentValue()

        val isAmountSection = amountValidity.isValid
        // A variance reason is required only when the amount is valid and the variance is
        // non-zero. With zero variance, its validity is ignored in the result.
        val isShowVarianceReasonError = isAmountSection && varianceValue.compareTo(0) != 0
        val isVarianceReasonValid = !isShowVarianceReasonError || varianceReasonValidity.isValid
        contract.showErrorField(PaymentRequestField.FieldType.VARIANCE_REASON, isShowVarianceReasonError && !varianceReasonValidity.isValid, varianceReasonValidity.message)
        contract.showErrorField(PaymentRequestField.FieldType.AMOUNT, !amountValidity.isValid, amountValidity.message)
        contract.showErrorField(PaymentRequestField.FieldType.DESCRIPTION_OF_WORKS, !descriptionOfWorksValidity.isValid, descriptionOfWorksValidity.message)
        contract.showErrorField(PaymentRequestField.FieldType.BSB, !bsbValidity.isValid, bsbValidity.message)
        contract.showErrorField(PaymentRequestField.FieldType.ACCOUNT_NUMBER, !accountNumberValidity.isValid, accountNumberValidity.message)
        contract.showErrorField(PaymentRequestField.FieldType.ACCOUNT_NAME, !accountNameValidity.isValid, accountNameValidity.message)
        contract.showErrorField(PaymentRequestField.FieldType.CHECKBOX_AGREE, !agreeStateValidity.isValid, agreeStateValidity.message)

        fieldsState[PaymentRequestField.FieldType.AMOUNT]!!.isError = !amountValidity.isValid
        // isError here takes the raw reason check, even when the reason was not required by the
        // variance.
        fieldsState[PaymentRequestField.FieldType.VARIANCE_REASON]!!.isError = !varianceReasonValidity.isValid
        fieldsState[PaymentRequestField.FieldType.DESCRIPTION_OF_WORKS]!!.isError = !descriptionOfWorksValidity.isValid
        fieldsState[PaymentRequestField.FieldType.BSB]!!.isError = !bsbValidity.isValid
        fieldsState[PaymentRequestField.FieldType.ACCOUNT_NUMBER]!!.isError = !accountNumberValidity.isValid
        fieldsState[PaymentRequestField.FieldType.ACCOUNT_NAME]!!.isError = !accountNameValidity.isValid
        fieldsState[PaymentRequestField.FieldType.CHECKBOX_AGREE]!!.isError = !agreeStateValidity.isValid

        return amountValidity.isValid && isVarianceReasonValid && descriptionOfWorksValidity.isValid
                && bsbValidity.isValid && accountNumberValidity.isValid && accountNameValidity.isValid && agreeStateValidity.isValid
    }

    /**
     * Every field starts from PaymentRequestField.default().
     */
    private fun setupFieldsState() {
        fieldsState[PaymentRequestField.FieldType.AMOUNT] = PaymentRequestField.default()
        fieldsState[PaymentRequestField.FieldType.VARIANCE_REASON] = PaymentRequestField.default()
        fieldsState[PaymentRequestField.FieldType.INVOICE_ID] = PaymentRequestField.default()
        fieldsState[PaymentRequestField.FieldType.DESCRIPTION_OF_WORKS] = PaymentRequestField.default()
        fieldsState[PaymentRequestField.FieldType.BSB] = PaymentRequestField.default()
        fieldsState[PaymentRequestField.FieldType.ACCOUNT_NUMBER] = PaymentRequestField.default()
        fieldsState[PaymentRequestField.FieldType.ACCOUNT_NAME] = PaymentRequestField.default()
        fieldsState[PaymentRequestField.FieldType.CHECKBOX_AGREE] = PaymentRequestField.default()
        // The checkbox entry is then replaced with one built from false and "false", so its
        // committed text parses to false before the user touches it.
        fieldsState[PaymentRequestField.FieldType.CHECKBOX_AGREE] = PaymentRequestField(false, "false", "false")
    }
}

/**
 * Dollar sign, thousands grouping and two decimals; for example, 1234.5 becomes "$1,234.50".
 */
private const val CONST_CASH_FORMAT = "$%,.2f"

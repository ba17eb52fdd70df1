/*
 * Backs the partnership payment request screen: it loads the accepted quote for a job, checks each
 * form field, computes GST, variance and total from an entered amount, and submits the invoice.
 * fetchAcceptedQuote must succeed before computeVariance gives a real result, because it stores
 * the quote's actual cost in myAcceptedQuote. Each network call publishes a new ApiStateObserver
 * through its own LifecycleSubject. Both calls share one loading LiveData, which is set true on
 * subscribe and false when the call finishes. The validators keep no state and each returns a
 * ValidationResult for the view.
 */
package com.mitetro.tradie.android.ui.partnership.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mitetro.common.android.exceptions.ApiCallFailedException
import com.mitetro.common.android.pojo.Messages
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.services.networking.ApiStateObserver
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.common.android.utils.LifecycleSubject
import com.mitetro.tradie.android.pojo.AcceptedQuote
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.tradieprofile.credentials.abn.AbnDataProvider

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Exact length a BSB must have; validateBsb also builds its message from it.
 */
private const val CONST_BSB_LENGTH = 6
/**
 * Anchored at both ends, so a match means every character is an ASCII letter, digit, underscore or
 * space; an accented letter or a hyphen fails.
 */
private const val SPECIAL_CHARACTERS_REGEX = "^[a-zA-Z0-9_ ]*$"

class PartnershipPaymentRequestViewModel(
    private val abnDataProvider: AbnDataProvider,
    private val acceptedQuoteDataProvider: AcceptedQuoteDataProvider,
    private val createInvoiceDataProvider: PartnershipInvoiceDataProvider
) : HipViewModel() {

    private val myAcceptedQuoteObservable = LifecycleSubject<ApiStateObserver<AcceptedQuote, Void?>>()
    private val myCreateInvoiceObservable = LifecycleSubject<ApiStateObserver<ModelBase<Messages>, Void?>>()

    private val myLoadingStateVisibilityObservable = MutableLiveData<Boolean>()

    /**
     * Actual cost of the accepted quote, 0.0 until fetchAcceptedQuote succeeds, so until then
     * computeVariance returns the amount itself.
     */
    private var myAcceptedQuote = 0.0

    fun getAcceptedQuoteObservable() = myAcceptedQuoteObservable

    fun getCreateInvoiceObservable() = myCreateInvoiceObservable

    /**
     * Exposed as read-only LiveData so only this class sets it; because both calls write to it,
     * when two calls overlap the first to finish hides the loader.
     */
    fun getLoadingStateVisibilityObservable(): LiveData<Boolean> = myLoadingStateVisibilityObservable

    /**
     * Chains two requests: the ABN list for taId, then the accepted quote for jobId using that
     * response's data. Single.fromObservable signals an error if a source emits no item or more
     * than one, so such a result reaches onError.
     */
    fun fetchAcceptedQuote(jobId: String, taId: Int) {
        // A new state holder per call, so a later fetch never changes one already delivered.
        val apiStateObserver = ApiStateObserver<AcceptedQuote, Void?>(null)

        Single.fromObservable(abnDataProvider.fetchDoeAbnList(taId))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap { response ->
            // The ABN returned by the first call is needed to fetch the accepted quote
            val abn = response.data
            Single.fromObservable(acceptedQuoteDataProvider.fetchAcceptedQuote(jobId, abn))
        }
        .subscribe(object : SingleObserver<AcceptedQuote> {
            override fun onSubscribe(d: Disposable) {
                // The subscription goes into the inherited disposable bag, and the loader shows
                // before any result arrives.
                myDisposableBag.add(d)
                myLoadingStateVisibilityObservable.value = true
            }

            override fun onSuccess(t: AcceptedQuote) {
                // Stored before publishing, so a subscriber reacting to the quote can already call
                // computeVariance.
                myAcceptedQuote = t.actualCost
                apiStateObserver.currentState = ApiStateObserver.ApiState.COMPLETED
                apiStateObserver.setData(t)
                myAcceptedQuoteObservable.onNext(apiStateObserver)
                myLoadingStateVisibilityObservable.value = false
            }

            override fun onError(e: Throwable) {
                // A failure in either request lands here, and myAcceptedQuote keeps its previous
                // value.
                apiStateObserver.currentState = ApiStateObserver.ApiState.FAILED
                apiStateObserver.throwable = e
                myAcceptedQuoteObservable.onNext(apiStateObserver)
                myLoadingStateVisibilityObservable.value = false
            }
        })
    }

    /**
     * Sends the fields to the invoice provider exactly as given; no validator runs here.
     */
    fun createInvoice(
        jobAssignment: TradieJobAssignment,
        amount: Double,
        varianceReason: String,
        invoiceId: String,
        descriptionOfWorks: String,
        bsb: String,
        accountNumber: String,
        accountName: String
    ) {
        val apiStateObserver = ApiStateObserver<ModelBase<Messages>, Void?>(null)

        Single.fromObservable(
            createInvoiceDataProvider.createInvoice(
                jobAssignment,
                amount,
                varianceReason,
                invoiceId,
                descriptionOfWorks,
                bsb,
                accountNumber,
                accountName
                )
        )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : SingleObserver<ModelBase<Messages>> {
            override fun onSubscribe(d: Disposable) {
                myDisposableBag.add(d)
                myLoadingStateVisibilityObservable.value = true
            }

            override fun onSuccess(t: ModelBase<Messages>) {
                apiStateObserver.currentState = ApiStateObserver.ApiState.COMPLETED
                apiStateObserver.setData(t)
                myCreateInvoiceObservable.onNext(apiStateObserver)
                myLoadingStateVisibilityObservable.value = false

                // The server can answer yet report failure: subscribers have already been given
                // COMPLETED with this response and must inspect it, and the failure is logged with
                // the response message or an empty string.
                if (!t.wasSuccessful()) {
                    logCreateInvoiceError(invoiceId, jobAssignment.assignmentId, ApiCallFailedException(t.message ?: ""))
                }
            }

            override fun onError(e: Throwable) {
                apiStateObserver.currentState = ApiStateObserver.ApiState.FAILED
                apiStateObserver.throwable = e
                myCreateInvoiceObservable.onNext(apiStateObserver)
                myLoadingStateVisibilityObservable.value = false

                // Errors signalled by the call are logged as well, tagged with the same invoice
                // and assignment ids.
                logCreateInvoiceError(invoiceId, jobAssignment.assignmentId, e)
            }
        })
    }

    /**
     * GST at ten percent: an amount of 200.0 gives 20.0.
     */
    fun computeGst(amount: Double): Double {
        return amount * 0.1
    }

    /**
     * Positive when the amount exceeds the accepted quote: amount 550.0 against a quote of 500.0
     * gives 50.0.
     */
    fun computeVariance(amount: Double): Double {
        return amount - myAcceptedQuote
    }

    /**
     * Amount plus ten percent, the same as amount + computeGst(amount): 200.0 gives 220.0, subject
     * to floating-point rounding.
     */
    fun computeTotalPayable(amount: Double): Double {
        return amount * 1.1
    }

    /**
     * An empty string is invalid with no message, so an untouched field shows no error. Otherwise
     * the message is always "Invalid amount." and only isValid says whether it applies: "12.5" and
     * "-5" pass because there is no range check, while "12,5" fails.
     */
    fun validateAmount(amount: String): ValidationResult {
        if (amount.isEmpty()) {
            return ValidationResult(false, "")
        } else {
            var isValid = true

            try {
                amount.toDouble()
            } catch (e: NumberFormatException) {
                isValid = false
            }

            return ValidationResult(isValid, "Invalid amount.")
        }
    }

    fun validateVarianceReason(reason: String): ValidationResult {
        return ValidationResult(reason.isNotEmpty(), "Variance reason can't be empty.")
    }

    fun validateDescriptionOfWorks(description: String): ValidationResult {
        return ValidationResult(description.isNotEmpty(), "Description of works can't be empty.")
    }

    /**
     * Only length is checked, so "062000" and "06-200" both pass because digits are not required.
     */
    fun validateBsb(bsb: String): ValidationResult {
        val isValid = bsb.isNotEmpty() && bsb.length == CONST_BSB_LENGTH
        return ValidationResult(isValid, "BSB should contain $CONST_BSB_LENGTH characters.")
    }

    fun validateAccountNumber(number: String) : ValidationResult{
        return ValidationResult(number.isNotEmpty(), "Account number can't be empty")
    }

    /**
     * A blank name, including one of only spaces, gets the empty-name message. Otherwise the
     * anchored regex must match the whole name: "Main Account" passes, while "Main-Account" falls
     * through to the special-characters result.
     */
    fun validateAccountName(name: String) : ValidationResult {
        if (name.isBlank()) {
            return ValidationResult(false, "Account name can't be empty.")
        } else {
            val pattern = Pattern.compile(SPECIAL_CHARACTERS_REGEX)
            var matcher: Matcher = pattern.matcher(name)

            if(matcher.find()) {
                return  ValidationResult(true, "")
            }
        }

        return ValidationResult(false, "The account name cannot accept special characters.")
    }

    /**
     * Mirrors the checkbox directly, and the message is empty, so an unticked box carries no text.
     */
    fun validateAgreeState(agreed: Boolean) : ValidationResult{
        return ValidationResult(agreed, "")
    }

    /**
     * Shared by both failure paths of createInvoice, so each report carries the same ids.
     */
    private fun logCreateInvoiceError(invoiceId: String, assignmentId: String, e: Throwable) {
        ErrorReportingMgr.logNonFatalError(
            "Partnership create invoice failed. invoice_id = $invoiceId, assignment_id = $assignmentId", e
        )
    }
}

/*
 * Drives the add-ABN screen by tracking presses, validating and submitting the ABN through
 * NewAbnViewModel, and turning the add call's progress into Contract updates. Observation of the
 * add-ABN live data is set up once at construction. After that, a valid submission shows a
 * progress bar, then either dismisses the screen on success or shows a dialog with the server's
 * message or a fallback.
 */
package com.mitetro.tradie.android.ui.tradieprofile.credentials.abn.newabn

import androidx.lifecycle.Lifecycle
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.AbnStatus
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import org.json.JSONObject
import retrofit2.HttpException

class NewAbnPresenter (
    contract: Contract,
    val viewModel : NewAbnViewModel
): HipPresenter<NewAbnPresenter.Contract>(contract, viewModel) {

    /**
     * Registering here, before any click handler can run, lets the observer catch the start of the
     * first add call.
     */
    init {
        registerObservables()
    }

    fun onAbnLookupLinkClick() {
        trackPressItem(TradieEventCategory.ABN_SELF_SERVICE, TradieEventAction.LOOKUP_ABN, "Lookup ABN")
        contract.showAbnLookupPage()
    }

    fun onAbnTextInputClear() {
        contract.hideErrorLabel()
        contract.showLookupLabel()
    }

    fun onAddAbnButtonClick(abn: String) {
        trackPressItem(TradieEventCategory.ABN_SELF_SERVICE, TradieEventAction.ADD_ABN, "Add ABN")

        // NewAbnViewModel returns false for a bad format without calling the data provider, so
        // only valid ABNs reach the observer below; for example, "123" fails the 11-digit length
        // check.
        if (!viewModel.addAbn(abn)) {
            contract.showErrorLabel()
            contract.hideLookupLabel()
        }
    }

    fun onBackButtonPressed() {
        trackPressItem(TradieEventCategory.ABN_SELF_SERVICE, TradieEventAction.CLOSE_ADD_NEW_ABN, "Close - Add New ABN")
    }

    private fun registerObservables() {
        // The contract, which supplies a Lifecycle, is passed to observe, and the subscription
        // follows the data provider's shared add-ABN holder.
        viewModel.addAbnLiveData.observe(contract).subscribe(object : ApiProgressObserver<ModelBase<List<AbnStatus>>, Void>(){
            override fun onCallStart() {
                contract.showProgressBar()
            }

            override fun onCallComplete(data: ModelBase<List<AbnStatus>>) {
                contract.hideProgressBar()
                // The returned ABN list is ignored, and success just closes the screen.
                contract.dismiss()
            }

            override fun onCallFailed(throwable: Throwable) {
                contract.hideProgressBar()
                contract.showDialog(processErrorMessage(throwable))
            }
        })
    }

    private fun processErrorMessage(e: Throwable): String {

        var errorMessage = ""

        // HTTP error
        if (e is HttpException
            && (e.code() == 401  // Unauthorized
                    || e.code() == 422   // Failed validation
                    || e.code() == 400)) { // Bad request

            // Extract error message
            errorMessage = e.response()?.errorBody()?.string()?.let {
                // A body such as {"message":"x"} yields "x". A non-JSON body, or one with no
                // message key, yields null, which becomes an empty string and falls through to the
                // fallback below.
                runCatching { JSONObject(it).getString("message") }.getOrNull()
            } ?: ""
        }

        // Otherwise, if empty, use message from exception or default message
        if (errorMessage.isEmpty()) {
            errorMessage = e.localizedMessage ?: contract.getString(R.string.error_default)
        }

        return errorMessage
    }

    interface Contract: PresenterContract {
        override fun getLifecycle(): Lifecycle

        fun hideErrorLabel()
        fun showLookupLabel()

        fun hideLookupLabel()
        fun showErrorLabel()

        fun showAbnLookupPage()
        fun showProgressBar()
        fun hideProgressBar()
        fun showDialog(errorMessage: String)
        fun dismiss()
    }
}

/*
 * Drives the pause membership info screen by loading the account's paused state, filling in the
 * title and remaining pause text, and recording analytics for the page view and each user action.
 * Construction subscribes to the view model's paused state stream, starts the fetch, then logs the
 * page view. Every tracked event reuses one platform context and an Optimizely context built from
 * the source, and is labelled with the standard pause contract length. Navigation is handed to the
 * Contract, which the view layer implements.
 */
package com.mitetro.tradie.android.ui.account.pause

import android.util.Log

import androidx.lifecycle.Lifecycle

import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.track.context.AccountContext
import com.mitetro.common.android.track.context.OptimizelyTextContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.AccountPausedState
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory

class PauseInfoPresenter(val myContract: Contract,
    val myViewModel: PauseInfoViewModel,
    private val mySource: PauseInfoSource):
    HipPresenter<PauseInfoPresenter.Contract>(myContract,
        myViewModel) {

    interface Contract
        : PresenterContract {
        override fun getLifecycle(): Lifecycle
        fun openMessageCentre(messageText: String)
        fun openTermsAndConditions()
        fun showRemainPauseText(text: String)
        fun updateTitle(text: String)
    }

    /**
     * Declared above the init block so it is already set when trackPageDisplayed reads it during
     * construction.
     */
    private val myPlatformContext = PlatformFeatureContext().addValue(1, "Pause Membership")
    init {
        registerObservables()
        trackPageDisplayed()
    }

    private fun trackPageDisplayed() {
        val user = getAppServicesComponent().
            getUserAccountMgr().
            getUser()
        // Only this page view event carries the account context, and the click events below omit
        // it. The label is the contract length as text, for example "12".
        trackItem(TradieEventCategory.PAUSE_MEMBERSHIP,
            TradieEventAction.DISPLAY_PAUSE_OFFER,
            "View Pause Offer",
            "${getContractLength()}",
            0.0,
            AccountContext(user.accountId,
                user.accountType),
            getOptimiselyContext(mySource),
            myPlatformContext)
    }

    fun clickRequestPause() {
        trackItem(TradieEventCategory.PAUSE_MEMBERSHIP,
            TradieEventAction.SELECT_REQUEST_PAUSE,
            "Press Request Pause",
            "${getContractLength()}",
            0.0,
            getOptimiselyContext(mySource),
            myPlatformContext)
        myContract.openMessageCentre(getString(R.string.pause_info_message_text))
    }

    fun termsClicked() {
        trackItem(TradieEventCategory.PAUSE_MEMBERSHIP,
            TradieEventAction.SELECT_TERMS_LINK,
            "Press T&Cs Link",
            "${getContractLength()}",
            0.0,
            getOptimiselyContext(mySource),
            myPlatformContext)
        myContract.openTermsAndConditions()
    }

    fun onBackButtonClicked() {
        trackItem(TradieEventCategory.PAUSE_MEMBERSHIP,
            TradieEventAction.SELECT_BACK_BUTTON,
            "Press Back Button",
            "${getContractLength()}",
            0.0,
            getOptimiselyContext(mySource),
            myPlatformContext)
    }

    private fun registerObservables() {
        registerPausedStateObservable()

        // The observer is attached first and the fetch is started second, and the result arrives
        // through the same pausedStateLiveData.
        myViewModel.updateAccountPausedState()
    }

    /**
     * Reads the state cached in the view model, so it gives 0 until that state has been stored,
     * and also when no standard pause product is present.
     */
    private fun getContractLength() =
        myViewModel.accountPausedStateData?.
            getRequestProductType(AccountPausedState.ProductTypes.PauseType.PAUSE_TYPE_STANDARD)?.
            productTerm ?: 0

    private fun registerPausedStateObservable() {
        myViewModel.pausedStateLiveData.observe(myContract).
            subscribe(object
                : ApiProgressObserver<AccountPausedState, Void>() {
                override fun onCallComplete(apiResponseBody: AccountPausedState) {
                    val title = getString(R.string.pause_info_title)
                    val term = apiResponseBody.getRequestProductType(AccountPausedState.ProductTypes.PauseType.PAUSE_TYPE_STANDARD)?.
                        productTerm
                    val textHolder =
                        if (null != term && 12 == term)
                            getString(R.string.pause_info_time_left_12_month)
                        else
                            getString(R.string.pause_info_time_left_6_month)
                    myContract.updateTitle(title)
                    myContract.showRemainPauseText(textHolder)
                }

                // A failure is only logged, so the title and text stay as the view last showed
                // them.
                override fun onCallFailed(apiError: Throwable) {
                    Log.e("PauseInfoPresenter", "Failed to get the accounts paused status $apiError")
                }
            })
    }

    companion object {
        /**
         * Built on each call, and the source string is "push" or "banner".
         */
        fun getOptimiselyContext(source: PauseInfoSource): OptimizelyTextContext =
            OptimizelyTextContext("flex_pause",
                source.source,
                "flex pause notification")
    }
}

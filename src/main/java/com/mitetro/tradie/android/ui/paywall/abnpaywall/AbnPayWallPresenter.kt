/*
 * Records analytics for the ABN paywall's three user actions: renewing an ABN, adding a new one
 * and closing the paywall. Each handler calls trackItem with the credentials category, its own
 * action and a fixed label, and does nothing more.
 */
package com.mitetro.tradie.android.ui.paywall.abnpaywall

import androidx.lifecycle.Lifecycle

import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory

class AbnPayWallPresenter(contract: Contract, val viewModel: AbnPayWallViewModel) : HipPresenter<AbnPayWallPresenter.Contract>(contract, viewModel) {

    fun onRenewABN() {
        trackItem(TradieEventCategory.CREDENTIALS,
                TradieEventAction.ABN_CLICK_RENEW,
                "Renew Your ABN")
    }

    fun onAddNewABN() {
        trackItem(TradieEventCategory.CREDENTIALS,
                TradieEventAction.ABN_CLICK_ADD_NEW,
                "Add a New ABN")
    }

    fun onClose() {
        trackItem(TradieEventCategory.CREDENTIALS,
                TradieEventAction.ABN_CLICK_CLOSE_PAY_WALL,
                "Close ABN Paywall")
    }

    /**
     * The contract only restates getLifecycle, so any view with a lifecycle can host this
     * presenter.
     */
    interface Contract : PresenterContract {

        override fun getLifecycle(): Lifecycle
    }
}

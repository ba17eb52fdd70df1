/*
 * Presenter for the report fragment that passes its contract and optional view model to
 * HipPresenter. Its contract only requires the view to expose its Lifecycle.
 */
package com.mitetro.tradie.android.ui.reportlead

import androidx.lifecycle.Lifecycle
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.common.android.ui.viewmodels.HipViewModel

class ReportLeadPresenter(contract: Contract, val viewModel: HipViewModel?) : HipPresenter<ReportLeadPresenter.Contract>(contract, viewModel) {

    interface Contract : PresenterContract {
        override fun getLifecycle(): Lifecycle
    }
}

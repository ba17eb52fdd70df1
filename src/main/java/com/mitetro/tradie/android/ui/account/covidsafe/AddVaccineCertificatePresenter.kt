/*
 * Presenter for the add-vaccine-certificate screen that adds no behaviour of its own: it hands its
 * contract and view model to HipPresenter and also exposes the view model as a public property.
 */
package com.mitetro.tradie.android.ui.account.covidsafe

import androidx.lifecycle.Lifecycle
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.common.android.ui.viewmodels.HipViewModel

class AddVaccineCertificatePresenter(contract: Contract, val viewModel: HipViewModel) :
    HipPresenter<AddVaccineCertificatePresenter.Contract>(contract, viewModel) {

    /**
     * Only restates getLifecycle, so any view implementing this contract must supply a Lifecycle.
     */
    interface Contract : PresenterContract {
        override fun getLifecycle(): Lifecycle
    }
}

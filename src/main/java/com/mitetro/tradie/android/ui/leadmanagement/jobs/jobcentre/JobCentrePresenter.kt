/*
 * Drives the job centre's free-leads banner and holds the selected tab filter. The constructor
 * subscribes to the view model's free-leads LiveData. updateFreeLeads asks the view model, and
 * through it JobsRequestMgr, to rerun the call, and each outcome returns to that subscription,
 * which shows the banner with a pluralised count or hides it. The tab filter is not copied here;
 * it is read from and written to the view model.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.jobcentre

import androidx.lifecycle.Lifecycle
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.AvailableFreeLeads
import com.mitetro.tradie.android.pojo.JobFilter

class JobCentrePresenter(
    contract: Contract,
    private val myViewModel: JobCentreViewModel
) :
    HipPresenter<JobCentrePresenter.Contract>(contract, myViewModel) {

    init {
        // Subscribing in init puts the banner observer in place before any updateFreeLeads call
        // can produce a result.
        watchFreeLeadsCall()
    }

    fun updateFreeLeads() {
        myViewModel.updateFreeLeadsValues()
    }

    private fun watchFreeLeadsCall() {
        val availableFreeLeadsLiveData: ApiLiveData2<ModelBase<AvailableFreeLeads>, Void> =
            myViewModel.freeLeadsLiveData
        // The contract is passed to observe, and Contract re-declares getLifecycle from
        // PresenterContract.
        availableFreeLeadsLiveData
            .observe(contract)
            .subscribe(object : ApiProgressObserver<ModelBase<AvailableFreeLeads>, Void>() {
                override fun onCallFailed(throwable: Throwable) {
                    // A failed call hides the banner, so a banner from an earlier success does not
                    // stay on screen.
                    contract.hideFreeLeadsBanner()
                }

                override fun onCallComplete(availableFreeLeadsModelBase: ModelBase<AvailableFreeLeads>) {
                    // The banner shows only when data is non-null and hasFreeLeads is true; a
                    // missing body or no free leads both hide it.
                    if (availableFreeLeadsModelBase.data != null && availableFreeLeadsModelBase.data
                            .hasFreeLeads()
                    ) {
                        val availableFreeLeads = availableFreeLeadsModelBase.data

                        // The count is passed twice, once to pick the plural form and once as the
                        // format argument; with 3 leads, English picks the "other" form and fills
                        // in 3.
                        contract.updateFreeLeadsBanner(
                            resources.getQuantityString(
                                R.plurals.free_leads_banner,
                                availableFreeLeads.getNumberOfFreeLeads(),
                                availableFreeLeads.getNumberOfFreeLeads()
                            )
                        )
                        contract.showFreeLeadsBanner()
                    } else {
                        contract.hideFreeLeadsBanner()
                    }
                }
            })
    }

    fun onTabFilterChanged(jobFilter: JobFilter) {
        myViewModel.selectedTabFilter = jobFilter
    }

    /**
     * This is null until onTabFilterChanged has set a filter on the view model.
     */
    val selectedTabFilter: JobFilter?
        get() = myViewModel.selectedTabFilter

    interface Contract : PresenterContract {
        override fun getLifecycle(): Lifecycle
        fun updateFreeLeadsBanner(quantityString: String)
        fun showFreeLeadsBanner()
        fun hideFreeLeadsBanner()
    }
}

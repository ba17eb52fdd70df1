/*
 * Links the account tab to OnboardingViewModel. At construction, it subscribes to the onboarding
 * and vaccination status streams with the view contract as the observer, and turns their results
 * into showOnboardingItem and updateCovidSafeStatus calls. Refreshes are asked for by onResume
 * (vaccination) and refreshOnboardingStatus (onboarding). The answers arrive later through those
 * subscriptions, not as return values. It also sends the tracking events for the vaccination
 * banner and rows.
 */
package com.mitetro.tradie.android.ui.account

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.mitetro.client.tracking.EventTracking.EventContext
import com.mitetro.common.android.checkPermissionHasFullAccess
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.pojo.UserOnboarding
import com.mitetro.tradie.android.pojo.UserOnboardingList
import com.mitetro.tradie.android.services.networking.covidsafe.CovidSafeStatusData
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.account.covidsafe.CovidSafeStatus
import com.mitetro.tradie.android.ui.onboarding.OnboardingViewModel

class AccountTabPresenter(
    view: Contract,
    val viewModel: OnboardingViewModel
) : HipPresenter<AccountTabPresenter.Contract>(
    view,
    viewModel
) {
    /**
     * Implemented by the view, and passed as the observer owner when the streams are subscribed.
     */
    interface Contract : PresenterContract {
        fun showOnboardingItem(items: List<UserOnboarding>)
        fun updateCovidSafeStatus(status: CovidSafeStatus)
        override fun getLifecycle(): Lifecycle
    }

    init {
        // Subscribes once per presenter instance; the fragment creates one in each onCreate.
        registerObservables()
    }

    override fun onResume() {
        // Refresh the covid safe status in the viewmodel; the update reaches
        // this presenter through the LiveData observable.
        viewModel.refreshCovidSafeStatus()
    }

    fun refreshOnboardingStatus() {
        viewModel.refreshOnboardingStatus()
    }

    fun onClickAddVaccinationCertificate() {
        trackPressAddVaccinationCertificate()
    }

    fun onClickVaccinationCertificateStatus() {
        trackPressVaccinationStatus()
    }

    private fun registerObservables() {
        registerOnboardingStatusObservable()
        registerCovidSafeStatusObservable()
    }

    private fun registerOnboardingStatusObservable() {
        // Onboarding failures are ignored, so the banner keeps whatever it last showed.
        viewModel.onboardingStatusLiveData.setNextObserver(contract)
            .subscribe(object : ApiProgressObserver<UserOnboardingList, Void>() {
                override fun onCallComplete(data: UserOnboardingList) {
                    contract.showOnboardingItem(data.items)
                }

                override fun onCallFailed(e: Throwable) {
                    //nothing to do here
                }
            })
    }

    private fun registerCovidSafeStatusObservable() {
        viewModel.covidSafeStatusLiveData.observe(contract)
            .subscribe(object : ApiProgressObserver<CovidSafeStatusData, Void>() {

                override fun onCallComplete(data: CovidSafeStatusData) {
                    val status = CovidSafeStatus.from(data.status)
                    contract.run {
                        // The status is shown only when the contract's context exists and has full
                        // access to COVID_SAFE_BADGE. A null context makes the comparison with
                        // true fail, so nothing is shown.
                        if (context?.run {
                                checkPermissionHasFullAccess(
                                    TradiePermissions.COVID_SAFE_BADGE
                                )
                            } == true) {
                            updateCovidSafeStatus(status)
                            // The banner event is tracked only for the two statuses for which the
                            // view inserts the add-certificate banner.
                            if (status == CovidSafeStatus.NONE || status == CovidSafeStatus.REJECTED) {
                                trackShowAddVaccinationCertificateBanner()
                            }
                        }
                    }
                }

                override fun onCallFailed(e: Throwable) {
                    // Failures are logged as non-fatal and leave the view unchanged.
                    ErrorReportingMgr.logNonFatalError("Fetching covid safe status failed", e)
                }

                override fun onCallStart() {}
            })
    }

    /**
     * All three tracking helpers attach the same MANAGE_ACCOUNT platform context.
     */
    private fun trackPressAddVaccinationCertificate() {
        trackPressItem(
            TradieEventCategory.COVID_SAFE_BADGE,
            TradieEventAction.ADD_VACCINATION_CERTIFICATE,
            "Add Covid-19 Certificate",
            PlatformFeatureContext()
                .addValue(1, EventPlatformContext.MANAGE_ACCOUNT.toString())
        )
    }

    private fun trackPressVaccinationStatus() {
        trackPressItem(
            EventCategoryImpl.NAVIGATION,
            TradieEventAction.CLICK_VACCINATION_CERTIFICATE_STATUS,
            "Covid-19 Vaccination Status",
            PlatformFeatureContext()
                .addValue(1, EventPlatformContext.MANAGE_ACCOUNT.toString())
        )
    }

    private fun trackShowAddVaccinationCertificateBanner() {
        trackItem(
            EventCategoryImpl.NAVIGATION,
            TradieEventAction.DISPLAY_ADD_VACCINATION_CERTIFICATE_BANNER,
            "Banner Displayed",
            PlatformFeatureContext()
                .addValue(1, EventPlatformContext.MANAGE_ACCOUNT.toString())
        )
    }
}

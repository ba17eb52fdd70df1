/*
 * Drives the onboarding checklist screen by turning taps into tracking events, then calling
 * OnboardingViewModel and the view Contract, and by pushing checklist data from the view model
 * back into the view. The subscriptions to the view model's two streams are made once at
 * construction. Each onResume re-reads the checklist from local storage, and the result reaches
 * the view through that same subscription. The three exit handlers set the tooltip flag and record
 * the skip on the view model before the screen is closed or leads start.
 */
package com.mitetro.tradie.android.ui.onboarding.checklist

import android.util.Log

import androidx.lifecycle.Lifecycle

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.LoaderShowerPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.UserOnboarding
import com.mitetro.tradie.android.pojo.UserOnboardingList
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.onboarding.OnboardingViewModel

class OnboardingChecklistPresenter(view: Contract, val viewModel: OnboardingViewModel)
    : HipPresenter<OnboardingChecklistPresenter.Contract>(view, viewModel) {

    /**
     * Subscribing during construction means that local reloads triggered from onResume are already
     * observed when they emit.
     */
    init {
        registerObservables()
    }

    /**
     * The view implements these methods, which the presenter calls for navigation, for showing the
     * list and for the skip button label.
     */
    interface Contract : PresenterContract, LoaderShowerPresenter {
        fun showAddPhotos()
        fun showAddProfilePhoto()
        fun showLeadSettings()
        fun startAcceptingLeads()
        fun setOnboardingStatus(items: List<UserOnboarding>)
        fun closeOnboarding()

        fun updateSkipButtonText(text: String)

        override fun getLifecycle(): Lifecycle
    }

    /**
     * Only the local copy is reloaded here; this presenter never starts the network refresh in the
     * view model.
     */
    override fun onResume() {
        refreshOnboardingStatusFromLocal()
    }

    fun onReviewLeadSettingsClick() {

        trackItem(TradieEventCategory.TRADIE_IN_APP_ONBOARDING, TradieEventAction.ONBOARDING_PRESS_REVIEW_SETTINGS_CHECKLIST, "Review Lead Settings")
        trackAttributionEvent("press review lead settings on checklist")

        contract.showLeadSettings()
    }

    fun onAddProfilePhotoClick() {
        trackItem(TradieEventCategory.TRADIE_IN_APP_ONBOARDING, TradieEventAction.ONBOARDING_ADD_PROFILE_IMAGE_CHECKLIST, "Add A Profile Image")
        trackAttributionEvent("press add a profile image on checklist")

        contract.showAddProfilePhoto()
    }

    fun onAddPhotosClick() {

        trackItem(TradieEventCategory.TRADIE_IN_APP_ONBOARDING, TradieEventAction.ONBOARDING_ADD_PHOTOS_CHECKLIST, "Add Photos Of Your Work")
        trackAttributionEvent("press add photos of your work on checklist")

        contract.showAddPhotos()
    }

    /**
     * The tooltip check reads the list cached in the view model, so if no list has been loaded yet
     * the tooltip is set to show.
     */
    fun onSetupLaterClick() {
        trackItem(TradieEventCategory.TRADIE_IN_APP_ONBOARDING, TradieEventAction.ONBOARDING_SETUP_LATER_CHECKLIST, "Set Up Later")
        trackAttributionEvent("press setup later")

        viewModel.setOnboardingToolTipToShow()
        viewModel.markAsSkipped()
        contract.closeOnboarding()
    }

    /**
     * Hides the tooltip only when every item is done, and the onboarding is still marked as
     * skipped before leads start.
     */
    fun onStartAcceptingLeadsClick(){
        trackItem(TradieEventCategory.TRADIE_IN_APP_ONBOARDING, TradieEventAction.ONBOARDING_SETUP_LATER_CHECKLIST, "Set Up Later")

        viewModel.setOnboardingToolTipToNotShow()
        viewModel.markAsSkipped()
        contract.startAcceptingLeads()
    }

    /**
     * Takes the same steps as set up later and differs only in the tracked action and label.
     */
    fun onExitClick() {
        trackItem(TradieEventCategory.TRADIE_IN_APP_ONBOARDING, TradieEventAction.ONBOARDING_CLOSE_BUTTON_CHECKLIST, "X")

        viewModel.setOnboardingToolTipToShow()
        viewModel.markAsSkipped()
        contract.closeOnboarding()
    }

    fun refreshOnboardingStatusFromLocal(){
        viewModel.refreshOnboardingStatusFromLocal()
    }

    /**
     * Both streams end in setOnboardingStatus, so the view shows either a full reload or the list
     * returned after an item's state changed.
     */
    private fun registerObservables() {
        viewModel.onboardingStatusLiveData
                .setNextObserver(contract)
                .subscribe(object : ApiProgressObserver<UserOnboardingList, Void?>(){

                    // The loader is hidden on failure as well, so it does not stay on screen, and
                    // the displayed list is left as it was.
                    override fun onCallFailed(throwable: Throwable) {
                        android.util.Log.d("TESTRXObs", "subscribe $throwable")
                        contract.hideLoader()
                    }

                    override fun onCallComplete(data: UserOnboardingList) {

                        contract.hideLoader()
                        contract.setOnboardingStatus(data.items)
                        updateSkipButtonTextIfRequired(data.items)
                        android.util.Log.d("TESTRXObs", "subscribe ${data.items.size}")

                    }

                })


        viewModel.onboardingSetItemStateLiveData
                .observe(contract)
                .subscribe(object : ApiProgressObserver<ModelBase<UserOnboardingList>, Void?>() {

                    // A failed item update is only logged, and the view keeps its previous list
                    // and label.
                    override fun onCallFailed(e: Throwable) {
                        android.util.Log.d("ChecklistPresenter", "Failed to update the item state $e")
                        android.util.Log.d("ChecklistPresenter", Log.getStackTraceString(e))
                    }

                    override fun onCallComplete(data: ModelBase<UserOnboardingList>) {
                        // The updated list arrives wrapped in ModelBase, which is why the items
                        // are read from data.data.
                        contract.setOnboardingStatus(data.data.items)
                        updateSkipButtonTextIfRequired(data.data.items)
                    }

                })
    }

    /**
     * Switches the label to the finish text as soon as one item is completed, then stops. For
     * example, with completion flags [false, true, false] the label changes at the second item.
     * With none completed the label is left untouched, and an earlier change is never reverted.
     */
    private fun updateSkipButtonTextIfRequired(items: List<UserOnboarding>){
        for(item in items){
            if(item.isCompleted){
                contract.updateSkipButtonText(getString(R.string.onboarding_main_negative_action_finish))
                break
            }
        }
    }
}

/*
 * Handles the two buttons on the first onboarding screen, sending a tracked item and an
 * attribution event for each before acting. Get started hands control to the view's checklist
 * flow. Set up later calls setOnboardingToolTipToShow and then markAsSkipped on the view model,
 * and then closes onboarding, the same sequence the info screen's close button runs.
 */
package com.mitetro.tradie.android.ui.onboarding.main

import androidx.lifecycle.Lifecycle

import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.onboarding.OnboardingViewModel

class OnboardingMainPresenter(view: Contract,
                              val onboardingMainViewModel: OnboardingViewModel)
  : HipPresenter<OnboardingMainPresenter.Contract>(view, onboardingMainViewModel) {

  interface Contract : PresenterContract {
    override fun getLifecycle(): Lifecycle
    fun startChecklistFlow()
    fun closeOnboarding()
  }

  /**
   * Leaves the view model untouched, so only the view is told to start the checklist.
   */
  fun onGetStartedClick() {
    trackItem(category = TradieEventCategory.TRADIE_IN_APP_ONBOARDING, action = TradieEventAction.ONBOARDING_HELP_ME_GET_STARTED, label = "Help Me Get Started")
    trackAttributionEvent("press help me get started")
    contract.startChecklistFlow()
  }

  fun onSetupLaterClick() {
    trackItem(category = TradieEventCategory.TRADIE_IN_APP_ONBOARDING, action = TradieEventAction.ONBOARDING_SETUP_LATER, label = "Set Up Later")
    trackAttributionEvent("press setup later")
    onboardingMainViewModel.setOnboardingToolTipToShow()
    onboardingMainViewModel.markAsSkipped()
    contract.closeOnboarding()
  }
}

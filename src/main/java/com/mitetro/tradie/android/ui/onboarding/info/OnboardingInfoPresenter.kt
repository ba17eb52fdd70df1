/*
 * Turns the back, close and main-action taps on an onboarding info screen into analytics events
 * and view calls. Each handler takes the id of the item on screen, which is one of the
 * OnboardingActions constants. It uses that id to pick a tracking action, then tells the view
 * model and the Contract what to do next. Back and close both call setOnboardingToolTipToShow
 * before they navigate, close also calls markAsSkipped, and the main action ends in doAction on
 * the view.
 */
package com.mitetro.tradie.android.ui.onboarding.info

import androidx.lifecycle.Lifecycle

import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.onboarding.OnboardingViewModel
import com.mitetro.tradie.android.ui.onboarding.main.OnboardingActions.Companion.ACTION_SHOW_ADD_PHOTOS
import com.mitetro.tradie.android.ui.onboarding.main.OnboardingActions.Companion.ACTION_SHOW_ADD_PROFILE_PHOTO
import com.mitetro.tradie.android.ui.onboarding.main.OnboardingActions.Companion.ACTION_SHOW_LEAD_SETTINGS

/**
 * The view model is kept as a property so the handlers can call it, and it is also passed up to
 * HipPresenter.
 */
class OnboardingInfoPresenter(view: Contract,
                              val viewModel: OnboardingViewModel)
  : HipPresenter<OnboardingInfoPresenter.Contract>(view, viewModel) {

  interface Contract : PresenterContract {
    override fun getLifecycle(): Lifecycle
    fun doAction()
    fun goBack()
    fun closeOnboarding()
  }

  /**
   * An id that matches none of the three constants records no event, but it still reaches the
   * tool-tip call and goBack.
   */
  fun onBackClick(id: Int){
    when(id){
      ACTION_SHOW_LEAD_SETTINGS ->{
        trackItem(category = TradieEventCategory.TRADIE_IN_APP_ONBOARDING, action = TradieEventAction.ONBOARDING_BACK_BUTTON_LEAD_SETTINGS, label = "<")
      }
      ACTION_SHOW_ADD_PROFILE_PHOTO ->{
        trackItem(category = TradieEventCategory.TRADIE_IN_APP_ONBOARDING, action = TradieEventAction.ONBOARDING_BACK_BUTTON_PROFILE_IMAGE, label = "<")
      }
      ACTION_SHOW_ADD_PHOTOS ->{
        trackItem(category = TradieEventCategory.TRADIE_IN_APP_ONBOARDING, action = TradieEventAction.ONBOARDING_BACK_BUTTON_ADD_PHOTOS, label = "<")
      }
    }
    viewModel.setOnboardingToolTipToShow()
    contract.goBack()
  }

  fun onExitClick(id: Int){
    when(id){
      ACTION_SHOW_LEAD_SETTINGS ->{
        trackItem(category = TradieEventCategory.TRADIE_IN_APP_ONBOARDING, action = TradieEventAction.ONBOARDING_CLOSE_BUTTON_LEAD_SETTINGS, label = "X")
      }
      ACTION_SHOW_ADD_PROFILE_PHOTO ->{
        trackItem(category = TradieEventCategory.TRADIE_IN_APP_ONBOARDING, action = TradieEventAction.ONBOARDING_CLOSE_BUTTON_PROFILE_IMAGE, label = "X")
      }
      ACTION_SHOW_ADD_PHOTOS ->{
        trackItem(category = TradieEventCategory.TRADIE_IN_APP_ONBOARDING, action = TradieEventAction.ONBOARDING_CLOSE_BUTTON_ADD_PHOTOS, label = "X")
      }
    }

    viewModel.setOnboardingToolTipToShow()
    // Unlike onBackClick, close also calls markAsSkipped, after the tool-tip call and before the
    // view is told to close.
    viewModel.markAsSkipped()
    contract.closeOnboarding()
  }

  /**
   * Records a tracked item and an attribution event for a matched id, while doAction runs for
   * every id, matched or not.
   */
  fun onActionClick(id: Int) {
    when(id){
      ACTION_SHOW_LEAD_SETTINGS ->{
        trackItem(category = TradieEventCategory.TRADIE_IN_APP_ONBOARDING, action = TradieEventAction.ONBOARDING_REVIEW_LEAD_SETTINGS, label = "Review Lead Settings")
        trackAttributionEvent("press review lead settings")
        // Of the three actions, only lead settings calls setItemAsViewed here.
        viewModel.setItemAsViewed(id)
      }
      ACTION_SHOW_ADD_PROFILE_PHOTO ->{
        trackItem(category = TradieEventCategory.TRADIE_IN_APP_ONBOARDING, action = TradieEventAction.ONBOARDING_ADD_PROFILE_IMAGE, label = "Add Profile Image")
        trackAttributionEvent("press add profile image")
      }
      ACTION_SHOW_ADD_PHOTOS ->{
        trackItem(category = TradieEventCategory.TRADIE_IN_APP_ONBOARDING, action = TradieEventAction.ONBOARDING_ADD_PHOTOS, label = "Add Photos")
        trackAttributionEvent("press add photos")
      }
    }
    contract.doAction()
  }

}

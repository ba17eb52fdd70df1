/*
 * Shows the welcome page and sends both button clicks to OnboardingMainPresenter, which calls back
 * startChecklistFlow or closeOnboarding; each of these is passed on to OnboardingMainActivity.
 */
package com.mitetro.tradie.android.ui.onboarding.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.tradie.android.R

/**
 * The welcome page: get started (the checklist) or set up later.
 */
class OnboardingMainFragment : HipFragment<OnboardingMainPresenter>(), OnboardingMainPresenter.Contract {

    companion object {
        fun newInstance() = OnboardingMainFragment()
    }

    private val myActivity get() = requireActivity() as OnboardingMainActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shares the activity's view model with the checklist and info pages.
        myPresenter = OnboardingMainPresenter(this, myActivity.viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_onboarding_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.onboardingMain_btnGetStarted).setOnClickListener { myPresenter.onGetStartedClick() }
        view.findViewById<View>(R.id.onboardingMain_btnSetupLater).setOnClickListener { myPresenter.onSetupLaterClick() }
    }

    override fun startChecklistFlow() {
        // The checklist is stacked over this page, so back returns to the welcome page.
        myActivity.showChecklist()
    }

    override fun closeOnboarding() {
        myActivity.closeOnboarding()
    }
}

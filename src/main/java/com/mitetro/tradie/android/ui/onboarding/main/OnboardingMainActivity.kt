/*
 * Runs the onboarding pages in one fragment container. The first page is put in without a
 * back-stack entry, so back from it leaves the activity. Every later page goes through show, which
 * adds a back-stack entry, and goBack pops that entry. closeOnboarding ends the whole flow with
 * RESULT_OK for the caller.
 */
package com.mitetro.tradie.android.ui.onboarding.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.TradieApplication
import com.mitetro.tradie.android.injection.components.DaggerOnboardingComponent
import com.mitetro.tradie.android.ui.TradieActivity
import com.mitetro.tradie.android.ui.onboarding.OnboardingViewModel
import com.mitetro.tradie.android.ui.onboarding.checklist.OnboardingChecklistFragment
import com.mitetro.tradie.android.ui.onboarding.info.OnboardingInfoFragment

/**
 * The onboarding flow. Opened at sign-in it starts with the welcome page (and counts as shown for
 * this run of the app); from the account tab, the banner or the bubble it opens on the checklist.
 * Its fragments share one OnboardingViewModel, refreshed from the server when the flow opens.
 */
class OnboardingMainActivity : TradieActivity() {

    companion object {
        private const val INTENT_EXTRA_FROM_LOGIN = "INTENT_EXTRA_FROM_LOGIN"

        /**
         * isFromLogin picks the first page and whether onboarding is marked as shown.
         */
        fun getStartActivityIntent(context: Context, isFromLogin: Boolean): Intent =
            Intent(context, OnboardingMainActivity::class.java).putExtra(INTENT_EXTRA_FROM_LOGIN, isFromLogin)
    }

    /**
     * Lazy, and the factory runs only when the provider has no stored view model, so after a
     * rotation the fragments get the same instance through myActivity.viewModel.
     */
    val viewModel: OnboardingViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DaggerOnboardingComponent.create().onboardingMainViewModel as T
        }).get(OnboardingViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_fragment_activity)

        // Only on a fresh start; after recreation the fragment manager restores the shown page,
        // and replacing it would lose the user's place and refresh again.
        if (savedInstanceState == null) {
            // A missing extra counts as not from login, which opens the checklist.
            val fromLogin = intent.getBooleanExtra(INTENT_EXTRA_FROM_LOGIN, false)
            if (fromLogin) {
                (application as TradieApplication).setOnboardingAsShown()
            }
            // No back-stack entry here, so this page is the bottom of the stack.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentActivity_vgMain,
                    if (fromLogin) OnboardingMainFragment.newInstance() else OnboardingChecklistFragment.newInstance())
                .commit()
            // The status is loaded once per fresh start of the flow.
            viewModel.refreshOnboardingStatus()
        }
    }

    fun showChecklist() {
        show(OnboardingChecklistFragment.newInstance())
    }

    fun showInfo(actionId: Int) {
        // OnboardingActions maps the task id to the title, text, image and button for that page.
        show(OnboardingInfoFragment.newInstance(OnboardingActions(this).getValue(actionId)))
    }

    private fun show(fragment: Fragment) {
        // addToBackStack(null) lets goBack and the system back button return to the page
        // underneath.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentActivity_vgMain, fragment)
            .addToBackStack(null)
            .commit()
    }

    fun goBack() {
        // Pops asynchronously; with an empty back stack nothing happens.
        supportFragmentManager.popBackStack()
    }

    fun closeOnboarding() {
        // The caller sees RESULT_OK for every way out, whether tasks were finished or left for
        // later.
        setResult(RESULT_OK)
        finish()
    }
}

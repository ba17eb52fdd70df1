/*
 * Shows one onboarding task from the Options passed in its arguments and reports back, action and
 * close clicks to OnboardingInfoPresenter with the task id. The presenter answers through
 * doAction, goBack or closeOnboarding, and each of these goes to OnboardingMainActivity. doAction
 * starts the task's own screen and pops this page off the back stack at once, so the checklist is
 * waiting when that screen closes.
 */
package com.mitetro.tradie.android.ui.onboarding.info

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsActivity
import com.mitetro.tradie.android.ui.onboarding.main.OnboardingActions
import com.mitetro.tradie.android.ui.onboarding.main.OnboardingMainActivity
import com.mitetro.tradie.android.ui.tradieprofile.AddProfilePhotosActivity

/**
 * One onboarding task explained (lead settings, profile image or photos of work), with the button
 * that opens the screen where it is done.
 */
class OnboardingInfoFragment : HipFragment<OnboardingInfoPresenter>(), OnboardingInfoPresenter.Contract {

    companion object {
        private const val ARG_OPTIONS = "ARG_OPTIONS"

        /**
         * The options travel in the arguments bundle, so they survive the fragment being
         * recreated; Options must therefore be Parcelable.
         */
        fun newInstance(options: OnboardingActions.Options) = OnboardingInfoFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_OPTIONS, options) }
        }
    }

    private val myActivity get() = requireActivity() as OnboardingMainActivity
    /**
     * Read from the arguments on each access; it throws if the fragment was made without
     * newInstance.
     */
    private val myOptions: OnboardingActions.Options
        get() = requireArguments().getParcelable(ARG_OPTIONS)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built on the activity's shared view model, like the other onboarding pages.
        myPresenter = OnboardingInfoPresenter(this, myActivity.viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_onboarding_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once, so the click lambdas below all use the same task.
        val options = myOptions
        view.findViewById<TextView>(R.id.onboardingInfo_lblTitle).text = options.title
        view.findViewById<TextView>(R.id.onboardingInfo_lblDesc).text = options.desc
        view.findViewById<ImageView>(R.id.onboardingInfo_imgImage).setImageResource(options.imageRes)
        view.findViewById<Button>(R.id.onboardingInfo_btnAction).apply {
            text = options.actionButtonText
            // Only the task id is passed; the presenter decides whether doAction is called.
            setOnClickListener { myPresenter.onActionClick(options.id) }
        }
        view.findViewById<View>(R.id.onboardingInfo_btnBack).setOnClickListener { myPresenter.onBackClick(options.id) }
        view.findViewById<View>(R.id.onboardingInfo_btnClose).setOnClickListener { myPresenter.onExitClick(options.id) }
    }

    override fun doAction() {
        // Passed to AddProfilePhotosActivity so that screen knows it was opened from onboarding.
        val origin = OnboardingMainActivity::class.java.simpleName
        // An id not matched here starts no screen, but the page still goes back.
        when (myOptions.id) {
            OnboardingActions.ACTION_SHOW_LEAD_SETTINGS -> startActivity(Intent(requireContext(), LeadSettingsActivity::class.java))
            OnboardingActions.ACTION_SHOW_ADD_PROFILE_PHOTO ->
                startActivity(AddProfilePhotosActivity.getIntent(R.id.addPhoto_btnUpdateProfileImage, requireContext(), origin))
            OnboardingActions.ACTION_SHOW_ADD_PHOTOS ->
                startActivity(AddProfilePhotosActivity.getIntent(R.id.addPhoto_btnAddPhotos, requireContext(), origin))
        }
        // Back on the checklist when the task's screen closes.
        myActivity.goBack()
    }

    override fun goBack() {
        // Pops this page and shows the checklist again.
        myActivity.goBack()
    }

    override fun closeOnboarding() {
        myActivity.closeOnboarding()
    }
}

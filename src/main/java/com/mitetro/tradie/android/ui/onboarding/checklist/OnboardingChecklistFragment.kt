/*
 * Shows the onboarding checklist inside OnboardingMainActivity and hands every click to
 * OnboardingChecklistPresenter, which answers through the Contract methods below. The presenter is
 * built in onCreate on the activity's shared view model, so it sees the same onboarding state as
 * the welcome and info pages. Each call to setOnboardingStatus rebuilds the task rows. The show*
 * callbacks ask the activity to push an info page onto the back stack, and both ways out finish
 * the activity with RESULT_OK.
 */
package com.mitetro.tradie.android.ui.onboarding.checklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.UserOnboarding
import com.mitetro.tradie.android.ui.onboarding.main.OnboardingActions
import com.mitetro.tradie.android.ui.onboarding.main.OnboardingMainActivity

/**
 * The onboarding tasks with their state; a task opens its page, and the tradie can leave the
 * checklist for later or start accepting leads.
 */
class OnboardingChecklistFragment : HipFragment<OnboardingChecklistPresenter>(), OnboardingChecklistPresenter.Contract {

    companion object {
        fun newInstance() = OnboardingChecklistFragment()
    }

    /**
     * Read on each use. It throws if the host is any other activity, or if it is read while the
     * fragment is detached.
     */
    private val myActivity get() = requireActivity() as OnboardingMainActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made in onCreate so it exists before onViewCreated wires the buttons to it; this is the
        // view model the activity's other fragments use too.
        myPresenter = OnboardingChecklistPresenter(this, myActivity.viewModel)
    }

    /**
     * The layout goes through HipFragment's progress-bar helper because showLoader and hideLoader
     * below call showProgressBar and hideProgressBar.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflateWithProgressBar(R.layout.fragment_onboarding_checklist, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These buttons only report the click; the presenter decides whether to close, skip or go
        // on.
        view.findViewById<View>(R.id.onboardingChecklist_btnClose).setOnClickListener { myPresenter.onExitClick() }
        view.findViewById<View>(R.id.onboardingChecklist_btnSetupLater).setOnClickListener { myPresenter.onSetupLaterClick() }
        view.findViewById<View>(R.id.onboardingChecklist_btnStartAcceptingLeads).setOnClickListener { myPresenter.onStartAcceptingLeadsClick() }
    }

    override fun setOnboardingStatus(items: List<UserOnboarding>) {
        // If there is no view yet, or it has been destroyed, the items are dropped and nothing is
        // drawn.
        val list = view?.findViewById<LinearLayout>(R.id.onboardingChecklist_vgItems) ?: return
        // Clearing first makes each call replace the rows instead of adding to them; an empty list
        // leaves the section empty.
        list.removeAllViews()
        items.forEach { item ->
            val row = layoutInflater.inflate(R.layout.lsv_item_onboarding_checklist, list, false)
            row.findViewById<TextView>(R.id.onboardingChecklistItem_lblTitle).text = item.title
            // Completed tasks get the green check and open ones the grey tick.
            row.findViewById<ImageView>(R.id.onboardingChecklistItem_imgState).setImageResource(
                if (item.isCompleted) R.drawable.ic_check_green_16dp else R.drawable.ic_tick_grey_14dp)
            row.setOnClickListener {
                // Only these three task ids react to a click; a row with any other id is drawn but
                // does nothing.
                when (item.idOnboardingTask) {
                    OnboardingActions.ACTION_SHOW_LEAD_SETTINGS -> myPresenter.onReviewLeadSettingsClick()
                    OnboardingActions.ACTION_SHOW_ADD_PROFILE_PHOTO -> myPresenter.onAddProfilePhotoClick()
                    OnboardingActions.ACTION_SHOW_ADD_PHOTOS -> myPresenter.onAddPhotosClick()
                }
            }
            list.addView(row)
        }
    }

    override fun updateSkipButtonText(text: String) {
        // Ignored when the view is gone.
        view?.findViewById<Button>(R.id.onboardingChecklist_btnSetupLater)?.text = text
    }

    override fun showAddPhotos() {
        // showInfo turns the id into the task's options and stacks the info page over this one, so
        // going back returns to the checklist.
        myActivity.showInfo(OnboardingActions.ACTION_SHOW_ADD_PHOTOS)
    }

    override fun showAddProfilePhoto() {
        myActivity.showInfo(OnboardingActions.ACTION_SHOW_ADD_PROFILE_PHOTO)
    }

    override fun showLeadSettings() {
        myActivity.showInfo(OnboardingActions.ACTION_SHOW_LEAD_SETTINGS)
    }

    override fun startAcceptingLeads() {
        // Same as closeOnboarding: the activity finishes with RESULT_OK.
        myActivity.closeOnboarding()
    }

    override fun closeOnboarding() {
        myActivity.closeOnboarding()
    }

    override fun showLoader() {
        showProgressBar()
    }

    override fun hideLoader() {
        hideProgressBar()
    }
}

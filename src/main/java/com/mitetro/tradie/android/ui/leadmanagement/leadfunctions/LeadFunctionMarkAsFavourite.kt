/*
 * Adds a star toggle for a job assignment to the lead function menu. A single observer on the view
 * model's favourite live data is attached at construction, so each star or unstar request made
 * from handleInteraction reports back through it with the assignment as its payload. A successful
 * call shows a toast worded from the assignment's current STARRED attribute, and a failed call
 * shows an error dialog tagged FAVOURITE. Every handled tap is also tracked as a Star or Unstar
 * button press.
 */
package com.mitetro.tradie.android.ui.leadmanagement.leadfunctions

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.track.EventCategory
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieJobContext
import com.mitetro.tradie.android.ui.leadmanagement.LeadFunctionPluginFragment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsFragment

class LeadFunctionMarkAsFavourite(override val view: LeadFunctionPluginFragment<*>, override val viewModel: LeadFunctionChangeAttributesViewModel, val eventCategory: EventCategory) : LeadFunctionPlugin<HipViewModel> {
    companion object {
        /**
         * Tag given to the error dialog raised when the favourite change fails, so that dialog can
         * be identified by its tag.
         */
        val DIALOG_TAG_FAVOURITE = "FAVOURITE"
    }

    override val type = LeadFunctionPluginType.MARK_AS_FAVOURITE

    init {
        // Subscribed here so each plugin instance observes exactly once, before any tap can send a
        // request.
        addSaveFavouriteObserver()
    }

    override fun handleInteraction(assignment: TradieJobAssignment, pluginType: LeadFunctionPluginType): Boolean {
        if (pluginType == type) {
            // True when the assignment does not yet carry STARRED. For example, a job without the
            // attribute gives true and is tracked as Star, while a starred job gives false and is
            // tracked as Unstar.
            val starred = !assignment.containAttribute(TradieJobAssignment.Attribute.STARRED)
            if (starred) viewModel.unstarJob(assignment)
            else viewModel.starJob(assignment)
            trackJobFavourite(starred, assignment)
            // Returning true tells the caller this plugin consumed the interaction; any other
            // plugin type falls through to false.
            return true
        }
        return false
    }

    override fun getDisplayString(assignment: TradieJobAssignment): String {
        return ""
    }

    override val displayIconRes: Int get() {
        return R.drawable.btn_star_selector
    }

    private fun addSaveFavouriteObserver() {
        viewModel.getSetFavouriteLiveData().observe(view).subscribe(object : ApiProgressObserver<ModelBase<Void>, TradieJobAssignment>() {
            override fun onCallFailed(throwable: Throwable) {
                // payload is the assignment the failed request was made for, so the error dialog
                // is tied to that job.
                val assignment = payload
                (view as JobsDetailsFragment<*>).showDialog(assignment, R.string.error_title_default,
                        R.string.error_desc_change_starred_status, android.R.string.ok, -1, DIALOG_TAG_FAVOURITE)
            }

            override fun onCallComplete(result: ModelBase<Void>) {
                val assignment = payload
                // Only a successful response produces a toast; an unsuccessful one is ignored
                // here.
                if (result.wasSuccessful()) {
                    // STARRED is read after the call completes, so the wording follows the
                    // attribute state the assignment holds at that point.
                    sendFavouriteSuccessfulToast(assignment.containAttribute(TradieJobAssignment.Attribute.STARRED))
                }
            }
        })
    }

    private fun sendFavouriteSuccessfulToast(starredJob: Boolean) {
        val message = if (starredJob) {
            // Fills the job_marked_as format with the STARRED attribute's display text.
            String.format(view.getString(R.string.job_marked_as),
                    view.getString(TradieJobAssignment.Attribute.STARRED.displayStringRes))
        } else {
            view.getString(R.string.job_status_unstarred_message)

        }
        view.showToast(message)
    }

    private fun trackJobFavourite(starred: Boolean, assignment: TradieJobAssignment) {
        // Both branches send the same category, action and platform contexts; only the button
        // label differs.
        if (starred) {
            presenter.trackPressButton(eventCategory, TradieEventAction.ACTION_LEAD, "Star", TradieJobContext(assignment),
                    PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(),
                            EventPlatformContext.LEAD_STATUS.toString()))
        } else {
            presenter.trackPressButton(eventCategory, TradieEventAction.ACTION_LEAD, "Unstar", TradieJobContext(assignment),
                    PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(),
                            EventPlatformContext.LEAD_STATUS.toString()))
        }
    }
}

/*
 * Adds a menu item that moves a job assignment to ACCEPTED status. A tap of this plugin's type
 * first sends the status change through the view model and then records a menu-press event. The
 * live data returned by the view model is handed to the inherited processJobStatusChange, which
 * reacts to the response. Interactions of other plugin types are declined with false so other
 * plugins can take them.
 */
package com.mitetro.tradie.android.ui.leadmanagement.leadfunctions

import com.mitetro.common.android.track.EventCategory
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.JobContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.ui.leadmanagement.LeadFunctionPluginFragment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.ChangeJobStatusPayload

class LeadFunctionMarkedAsAccepted(fragment: LeadFunctionPluginFragment<*>, viewmodel: LeadFunctionChangeAttributesViewModel,
                                   val eventCategory: EventCategory) : LeadFunctionStatusChange(fragment, viewmodel) {

    override val type = LeadFunctionPluginType.MARKED_AS_ACCEPTED

    override fun handleInteraction(assignment: TradieJobAssignment, pluginType: LeadFunctionPluginType): Boolean {
        if (pluginType == type) {
            changeStatusToAccepted(assignment)
            trackItemClick(assignment)
            return true
        }
        return false
    }

    override fun getDisplayString(assignment: TradieJobAssignment): String {
        // The label comes from the presenter's string resources rather than from the assignment,
        // so it is the same for every job.
        return presenter.getString(R.string.job_option_mark_as_accepted)
    }

    override val displayIconRes: Int get() {
        return R.drawable.ic_change_status_16dp
    }

    private fun trackItemClick(assignment: TradieJobAssignment) {
        // Logged under CHANGE_LEAD_STATUS with the label Mark Accepted and the job as context.
        view.trackPressInMenu(eventCategory, TradieEventAction.CHANGE_LEAD_STATUS, "Mark Accepted", JobContext(assignment),
                PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.LEAD_STATUS.toString()))
    }

    private fun changeStatusToAccepted(assignment: TradieJobAssignment) {
        // The live data returned for this request is what processJobStatusChange receives, linking
        // this call to the shared status-change handling of LeadFunctionStatusChange.
        val liveData = viewModel.changeStatus(ChangeJobStatusPayload(assignment, TradieJobAssignment.TradieStatus.ACCEPTED, -1))
        processJobStatusChange(liveData)
    }
}

/*
 * Handles the call-consumer action on a job assignment. When an interaction of its type arrives,
 * it asks CallOutcomes for a call attempt ID, which may also show the outcomes dialog. It then
 * sends a tracked event carrying that ID and opens the phone dialer with the consumer's number.
 * Separately, it provides the menu label and icon for the action.
 */
package com.mitetro.tradie.android.ui.leadmanagement.leadfunctions

import com.mitetro.common.android.track.EventCategory
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.CallAttemptContext
import com.mitetro.common.android.track.context.JobContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.common.android.utils.IntentUtils
import com.mitetro.common.android.utils.StringUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.ui.CallOutcomes
import com.mitetro.tradie.android.ui.leadmanagement.LeadFunctionPluginFragment
import java.util.UUID

/**
 * Call Consumer Plugin class.
 *
 * @constructor
 *
 * @param eventCategory is the event category for this plugin
 * @param myCallOutcomes is the [CallOutcomes] class, which is required in order to show call outcomes dialog
 */
class LeadFunctionCallConsumer(
    override val view: LeadFunctionPluginFragment<*>,
    override val viewModel: LeadFunctionChangeAttributesViewModel,
    val eventCategory: EventCategory,
    private val myCallOutcomes: CallOutcomes
) : LeadFunctionPlugin<HipViewModel> {

    /**
     * Interactions are matched against this value, so any other plugin type passes through
     * unhandled.
     */
    override val type: LeadFunctionPluginType = LeadFunctionPluginType.CALL_CONSUMER

    /**
     * Returns true when this plugin consumed the interaction and false when the caller should try
     * another handler.
     */
    override fun handleInteraction(
        assignment: TradieJobAssignment,
        pluginType: LeadFunctionPluginType
    ): Boolean {
        if (pluginType == type) {
            // Must run before tracking, because the UUID it returns links the tracked event to
            // this call attempt.
            val callAttemptId = myCallOutcomes.showDialogIfNeeded(assignment)
            trackItemClick(assignment, callAttemptId)
            // The dialer is opened last, after the dialog and tracking have been triggered.
            showPhoneDialer(assignment)
            return true
        }
        return false
    }

    /**
     * Shows the dialler
     *
     * @param assignment
     */
    private fun showPhoneDialer(assignment: TradieJobAssignment) {
        // directly show the dialler
        IntentUtils.openDialer(assignment.consumerPhone, view)
    }

    /**
     * Builds the menu label from the call string resource, a space and the formatted number. When
     * the consumer phone is empty, it returns an empty string.
     */
    override fun getDisplayString(assignment: TradieJobAssignment): String {
        // Get the consumer's phone number
        val phoneNumber = assignment.consumerPhone

        return if (!StringUtils.isEmpty(phoneNumber)) {
            presenter.getString(R.string.job_option_call) + " " + StringUtils.formatToMobileNumber(phoneNumber)
        } else ""
    }

    override val displayIconRes: Int get() {
        return R.drawable.ic_call_16dp
    }

    /**
     * Track this interaction.
     *
     * @param assignment
     * @param callAttemptId   The generated unique call attempt UUID
     */
    private fun trackItemClick(assignment: TradieJobAssignment, callAttemptId: UUID) {
        // Sends three contexts: the job, the call attempt ID, and a platform feature context
        // marking a phone contact with the consumer.
        presenter.trackPressInMenu(
            eventCategory,
            TradieEventAction.CONTACT_CONSUMER, "Phone Number",
            JobContext(assignment),
            CallAttemptContext(callAttemptId),
            PlatformFeatureContext()
                .addValues(
                    EventPlatformContext.CONTACT_CONSUMER.toString(),
                    EventPlatformContext.PHONE.toString()
                )
        )
    }
}

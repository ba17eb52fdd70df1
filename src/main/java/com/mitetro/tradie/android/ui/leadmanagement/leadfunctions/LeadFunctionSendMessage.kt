/*
 * Adds a menu action that opens messaging with a lead's consumer. A matching click is tracked,
 * then openMessageCentre builds an intent from the fragment's context and starts it. Which screen
 * opens depends on whether the user has full access to ENABLE_MC_SEND_BIRD. With that access,
 * TradieMessagesActivity is opened for the assignment's channel. Without it, MessageActivity
 * receives the site, consumer, assignment and job ids as MessageArgs.
 */
package com.mitetro.tradie.android.ui.leadmanagement.leadfunctions

import android.content.Intent
import com.mitetro.common.android.checkPermissionHasFullAccess
import com.mitetro.common.android.track.EventCategory
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.JobContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.messagecentre.MessagesFragment
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.ui.leadmanagement.LeadFunctionPluginFragment
import com.mitetro.tradie.android.ui.messagecentre.MessageActivity
import com.mitetro.tradie.android.ui.messagecentrebird.messages.TradieMessagesActivity

class LeadFunctionSendMessage(
    override val view: LeadFunctionPluginFragment<*>,
    override val viewModel: LeadFunctionChangeAttributesViewModel,
    val eventCategory: EventCategory,
) : LeadFunctionPlugin<HipViewModel> {
    override val type: LeadFunctionPluginType
        get() = LeadFunctionPluginType.OPEN_MESSAGE_CENTRE

    /**
     * Acts only on OPEN_MESSAGE_CENTRE clicks and returns false for any other type without doing
     * anything.
     */
    override fun handleInteraction(assignment: TradieJobAssignment, pluginType: LeadFunctionPluginType): Boolean {
        if (pluginType == type) {
            trackItemClick(assignment)
            openMessageCentre(assignment)
            return true
        }
        return false
    }

    override fun getDisplayString(assignment: TradieJobAssignment): String {
        return presenter.getString(R.string.job_option_send_message)
    }

    override val displayIconRes: Int get() {
        return R.drawable.ic_business_message
    }

    private fun trackItemClick(assignment: TradieJobAssignment) {
        presenter.trackPressInMenu(
            eventCategory,
            TradieEventAction.CONTACT_CONSUMER,
            "Send Message",
            JobContext(assignment),
            PlatformFeatureContext().addValues(EventPlatformContext.CONTACT_CONSUMER.toString(), EventPlatformContext.MESSAGE.toString()),
        )
    }

    private fun openMessageCentre(assignment: TradieJobAssignment) {
        // If the fragment has no context, nothing opens, but handleInteraction still reports the
        // click as handled.
        val context = view.context ?: return
        val messageIntent: Intent
        if (context.checkPermissionHasFullAccess(TradiePermissions.ENABLE_MC_SEND_BIRD)) {
            // A null channelUrl is passed on as an empty string; the screen is still opened.
            messageIntent = TradieMessagesActivity.getStartActivityIntent(context, assignment.channelUrl ?: "")
        } else {
            // consumerId must be non-null on this path, since the !! throws otherwise.
            // assignmentId and jobId are set after construction instead of through the
            // constructor.
            val messageArgs = MessagesFragment.MessageArgs(assignment.siteId, assignment.consumerId!!).apply {
                assignmentId = assignment.assignmentId
                jobId = assignment.jobId
            }
            // The args travel under the MESSAGE_ARGS extra key, so the receiving activity has to
            // read them under that same name.
            messageIntent = Intent(
                view.context,
                MessageActivity::class.java,
            ).putExtra("MESSAGE_ARGS", messageArgs)
        }
        view.context!!.startActivity(messageIntent)
    }
}

package com.mitetro.tradie.android.ui.leadmanagement.leadfunctions

import android.content.Intent
import android.os.Parcelable

import androidx.lifecycle.Lifecycle

import com.mitetro.common.android.checkPermissionHasFullAccess
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.CallAttemptContext
import com.mitetro.common.android.track.context.JobContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieJobContext
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobDetailsPresenter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsViewModel
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.presenters.HiredViewHolderPresenter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.presenters.JobViewHolderPresenter

import java.util.UUID

open class LeadFunctionPresenter(val view: Contract, val viewModel: JobsDetailsViewModel, jobsMgr: JobsMgr) :
    JobDetailsPresenter(view, viewModel, jobsMgr), JobViewHolderPresenter, HiredViewHolderPresenter {

    /**
     * Keyed by plugin type, so a screen holds at most one plugin per type.
     */
    private val myPluginMap: MutableMap<LeadFunctionPluginType, LeadFunctionPlugin<*>> = mutableMapOf()

    interface Contract : JobDetailsPresenter.Contract {
        fun onPhoneClick(assignment: TradieJobAssignment): UUID = UUID.randomUUID()

        fun onEmailClick(assignment: TradieJobAssignment) {}

        fun onShowPaymentMvpForm(assignment: TradieJobAssignment) { }

        override fun getLifecycle(): Lifecycle
    }

    fun addFunctionPlugin(leadFunctionPlugin: LeadFunctionPlugin<*>) {
        // A later plugin with the same type replaces the earlier one.
        myPluginMap[leadFunctionPlugin.type] = leadFunctionPlugin
    }

    override fun startPluginInteraction(assignment: TradieJobAssignment, pluginType: LeadFunctionPluginType) {
        // Each plugin is asked in turn and decides for itself whether it owns pluginType. The
        // first one that returns true ends the search.
        for (functionPlugin in myPluginMap.values) {
            if (functionPlugin.handleInteraction(assignment, pluginType)) {
                return
            }
        }
        // Reached when no plugin claimed the type, including when none were added. Each screen
        // must register every type its options can start.
        throw MissingPluginException("The plugin ${pluginType.name} has not been implemented on this screen. Ensure you have added it to the presenter ${this::class.java.name}")
    }

    /**
     * returns the plugin that fits the pluginType specified. null if not found
     */
    override fun getPlugin(pluginType: LeadFunctionPluginType): LeadFunctionPlugin<*>? {
        return myPluginMap[pluginType]
    }

    fun onLeadOptionClicked(assignment: TradieJobAssignment, pos: Int) {
        // pos is the enum's declaration index, so reordering LeadFunctionPluginType changes which
        // plugin a position starts. A pos outside 0 until values().size throws.
        val leadFunctionPluginType = LeadFunctionPluginType.values()[pos]
        startPluginInteraction(assignment, leadFunctionPluginType)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        var handled = false
        // Unlike a positive dialog click, every plugin sees the result even after one has handled
        // it. The result is true if any did.
        myPluginMap.values.forEach {
            if (it.onActivityResult(requestCode, resultCode, data)) {
                handled = true
            }
        }
        return handled
    }

    override fun trackShowMoreToggle(assignment: TradieJobAssignment, showMore: Boolean) {
        if (showMore) {
            super.trackPressButton(
                myEventCategory,
                TradieEventAction.ACTION_LEAD,
                "View More",
                *arrayOf(
                    TradieJobContext(assignment),
                    PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.LEAD_STATUS.toString())
                )
            )
        } else {
            super.trackPressButton(
                myEventCategory,
                TradieEventAction.ACTION_LEAD,
                "View Less",
                *arrayOf(
                    TradieJobContext(assignment),
                    PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.LEAD_STATUS.toString())
                )
            )
        }
    }

    override fun dialogPositiveBtnClicked(dialogTag: String, extra: Parcelable?) {
        // Extras of any other type are ignored without error.
        if (extra is LeadFunctionDialogExtra) {
            var handled = false
            for (plugin in myPluginMap.values) {
                // Stops at the first plugin that handles the click.
                if (plugin.onDialogPositiveClick(dialogTag, extra)) {
                    handled = true
                    break
                }
            }

            if (!handled) { throw MissingPluginException("There is no plugin that can handle the dialog positive click event for the plugin type ${extra.leadFunctionPluginType.name}") }
        }
    }

    override fun dialogNegativeBtnClicked(dialogTag: String, extra: Parcelable?) {
        if (extra is LeadFunctionDialogExtra) {
            var handled = false
            // All plugins are offered the negative click, and the throw below fires only when none
            // handled it.
            myPluginMap.values.forEach {
                if (it.onDialogNegativeClick(dialogTag, extra)) {
                    handled = true
                }
            }

            if (!handled) { throw MissingPluginException("There is no plugin that can handle the dialog negative click event for the plugin type ${extra.leadFunctionPluginType.name}") }
        }
    }

    override fun onPhoneNumberClick(assignment: TradieJobAssignment) {
        // The id returned by the view is logged as the call attempt, so the call and its tracking
        // event share one id. The default Contract gives a fresh random UUID.
        val attemptId = view.onPhoneClick(assignment)
        super.trackPressLink(
            myEventCategory,
            TradieEventAction.CONTACT_CONSUMER,
            "Phone Number",
            *arrayOf(
                JobContext(assignment),
                CallAttemptContext(attemptId),
                PlatformFeatureContext().addValues(EventPlatformContext.CONTACT_CONSUMER.toString(), EventPlatformContext.PHONE.toString())
            )
        )
    }

    override fun onPhoneIconClick(assignment: TradieJobAssignment) {
        val attemptId = view.onPhoneClick(assignment)
        super.trackPressIcon(
            myEventCategory,
            TradieEventAction.CONTACT_CONSUMER,
            "Phone",
            *arrayOf(
                JobContext(assignment),
                CallAttemptContext(attemptId),
                PlatformFeatureContext().addValues(EventPlatformContext.CONTACT_CONSUMER.toString(), EventPlatformContext.PHONE.toString())
            )
        )
    }

    override fun onEmailClick(assignment: TradieJobAssignment) {
        super.trackPressLink(
            myEventCategory,
            TradieEventAction.CONTACT_CONSUMER,
            "Email",
            *arrayOf(
                JobContext(assignment),
                PlatformFeatureContext().addValues(EventPlatformContext.CONTACT_CONSUMER.toString(), EventPlatformContext.EMAIL.toString())
            )
        )
        // The tap is tracked before the view acts on it.
        view.onEmailClick(assignment)
    }

    override fun canShowCollectPaymentButton(assignment: TradieJobAssignment, isHired: Boolean): Boolean {
        // isHired is passed as ignoreOpenInvoice, so for a hired job an open invoice does not hide
        // the button.
        return isCollectPaymentAvailable(assignment, isHired)
    }

    fun isCollectPaymentAvailable(jobAssignment: TradieJobAssignment, ignoreOpenInvoice: Boolean = false): Boolean {
        // A permission counts as granted only when checkPermission returns exactly 1.
        val isEnabledPaymentMvP = checkPermission(TradiePermissions.PAYMENT_MVP_ENABLED) == 1
        // The feature stays available unless its disable permission is exactly 1.
        val isEnabledHiPayAvailability = checkPermission(TradiePermissions.HIPAY_PAYMENT_FEATURE_DISABLED) != 1
        // partner 6 is governed by its own request-payment permission
        val isAvailableIfTradiePartner = when (jobAssignment.partnerId) {
            6 -> checkPermission(TradiePermissions.PARTNER_DOE_REQUEST_PAYMENT) == 1
            else -> isEnabledPaymentMvP || isEnabledHiPayAvailability
        }

        // For example, partner 3 with payment MVP off and the disable flag at 0 is available. It
        // is not available when ignoreOpenInvoice is false and the job has an open invoice.
        return if (ignoreOpenInvoice) {
            isAvailableIfTradiePartner
        } else {
            !jobAssignment.hasOpenInvoiceTransaction() && isAvailableIfTradiePartner
        }
    }

    override fun getUnreadMessagesCount(assignment: TradieJobAssignment, callback: (Int) -> Unit) {
        // With no context the callback is never called. Otherwise it always gets a count, which is
        // 0 when messaging lacks full access, the job has no channel URL or the loaded channel is
        // null.
        contract.getContext()?.let {
            if (it.checkPermissionHasFullAccess(TradiePermissions.ENABLE_MC_SEND_BIRD)) {
                val url = assignment.channelUrl
                if (url == null) {
                    callback(0)
                } else {
                    viewModel.loadChannel(url) { channel ->
                        callback(channel?.unreadMessageCount ?: 0)
                    }
                }
            } else {
                callback(0)
            }
        }
    }
}

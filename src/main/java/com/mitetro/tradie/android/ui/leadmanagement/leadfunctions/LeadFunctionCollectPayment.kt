/*
 * Lets a user collect payment for a job assignment from the lead-function menu. handleInteraction
 * accepts only the COLLECT_PAYMENT type, records two tracking events and opens the payment screen.
 * That screen is either an in-fragment MVP form or PaymentsActivity started for result with
 * request code 1002. When the activity returns RESULT_OK with an assignment extra, the presenter
 * starts the OPEN_MESSAGE_CENTRE plugin for it. A confirmation dialog with the tag below leads to
 * the payment screen on a positive click and is consumed silently on a negative one.
 */
package com.mitetro.tradie.android.ui.leadmanagement.leadfunctions

import android.app.Activity
import android.content.Intent

import com.mitetro.common.android.track.EventCategory
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.JobContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.ui.leadmanagement.LeadFunctionPluginFragment
import com.mitetro.tradie.android.ui.messagecentre.PaymentsActivity

/**
 * Only dialogs with this tag are consumed by the click handlers below; any other tag is passed to
 * the interface's default handling.
 */
private const val DIALOG_TAG_CONFIRM_REQUEST_PAYMENT = "CONFIRM_REQUEST_PAYMENT"

class LeadFunctionCollectPayment(override val view: LeadFunctionPluginFragment<*>, override val viewModel: LeadFunctionChangeAttributesViewModel, val eventCategory: EventCategory) :
        LeadFunctionPlugin<HipViewModel> {

    override val type: LeadFunctionPluginType
        get() = LeadFunctionPluginType.COLLECT_PAYMENT

    /**
     * Returns false with no side effects for any other plugin type; true means tracking was sent
     * and navigation was started.
     */
    override fun handleInteraction(assignment: TradieJobAssignment, pluginType: LeadFunctionPluginType): Boolean {
        if (pluginType != type) {
            return false
        }

        trackItemClick(assignment)
        showPaymentScreen(assignment)

        return true
    }

    override val displayIconRes: Int get() {
        return R.drawable.ic_collect_payment_16dp
    }

    /**
     * The label and icon are fixed and do not depend on the assignment passed in.
     */
    override fun getDisplayString(assignment: TradieJobAssignment): String {
        return presenter.getString(R.string.job_option_collect_payment)
    }

    /**
     * Request code 1002 matches the one used in showPaymentScreen and is consumed whatever the
     * result. The extra is asserted with !!, so a RESULT_OK intent without it throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                val parcelableExtra: TradieJobAssignment? = intent.getParcelableExtra("INTENT_EXTRA_JOB_ASSIGNMENT")
                presenter.startPluginInteraction(parcelableExtra!!, LeadFunctionPluginType.OPEN_MESSAGE_CENTRE)
            }
            return true
        }
        return false
    }

    override fun onDialogPositiveClick(dialogTag: String, leadDialogExtra: LeadFunctionDialogExtra): Boolean {
        return if (dialogTag == DIALOG_TAG_CONFIRM_REQUEST_PAYMENT) {
            showPaymentScreen(leadDialogExtra.assignment)
            true
        } else {
            super.onDialogPositiveClick(dialogTag, leadDialogExtra)
        }
    }

    override fun onDialogNegativeClick(dialogTag: String, leadDialogExtra: LeadFunctionDialogExtra): Boolean {
        return if (dialogTag == DIALOG_TAG_CONFIRM_REQUEST_PAYMENT) {
            true
        } else super.onDialogNegativeClick(dialogTag, leadDialogExtra)
    }

    private fun showPaymentScreen(assignment: TradieJobAssignment) {
        // The MVP form is used only when the permission check returns exactly 1 and partnerId is
        // not 6. For example, permission 1 with partnerId 6 still launches PaymentsActivity.
        if (presenter.checkPermission(TradiePermissions.PAYMENT_MVP_ENABLED) == 1 && assignment.partnerId != 6) {
            view.onShowPaymentMvpForm(assignment)
        } else {
            // If the fragment has no context, nothing is launched and the interaction ends
            // silently.
            view.context?.let {
                view.startActivityForResult(PaymentsActivity.newIntent(it, assignment), 1002)
            }
        }
    }

    private fun trackItemClick(assignment: TradieJobAssignment) {

        // The menu press is logged under the caller's eventCategory as CONTACT_CONSUMER. The
        // spread operator passes the job and platform-feature contexts as varargs.
        presenter.trackPressInMenu(eventCategory,
                TradieEventAction.CONTACT_CONSUMER,
                "Collect Payment",
                *arrayOf(JobContext(assignment), PlatformFeatureContext().addValues(EventPlatformContext.PAYMENTS.toString(),
                        EventPlatformContext.COLLECT_PAYMENT.toString())))

        // A second event goes under the PAYMENTS category as COLLECT_PAYMENT, with the same pair
        // of contexts.
        presenter.trackPressItem(EventCategoryImpl.PAYMENTS,
                TradieEventAction.COLLECT_PAYMENT,
                "Collect Payment Button from Lead",
                *arrayOf(JobContext(assignment), PlatformFeatureContext().addValues(EventPlatformContext.PAYMENTS.toString(),
                        EventPlatformContext.COLLECT_PAYMENT.toString())))
    }
}

/*
 * Abstract fragment base that passes lead option clicks and activity results to its
 * LeadFunctionPresenter. It also carries out the contact actions the presenter asks for: calling,
 * emailing, and opening a payment form in React Native. An activity result goes to the base
 * fragment only when the presenter returns false.
 */
package com.mitetro.tradie.android.ui.leadmanagement

import android.content.Intent
import com.mitetro.common.android.utils.IntentUtils
import com.mitetro.tradie.android.TradieApplication
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.rn.ui.event.RequestPaymentEvent
import com.mitetro.tradie.android.rn.ui.event.sendEventToRN
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsFragment
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPresenter
import java.util.UUID

abstract class LeadFunctionPluginFragment<T : LeadFunctionPresenter> : JobsDetailsFragment<T>(),
    LeadFunctionPresenter.Contract
{

    override fun onLeadOptionClicked(jobAssignment: TradieJobAssignment, actionId: Int)
    {
        myPresenter.onLeadOptionClicked(jobAssignment, actionId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        if (!myPresenter.onActivityResult(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onPhoneClick(assignment: TradieJobAssignment): UUID
    {
        // The call attempt id is taken before the dialer opens and is returned to the caller.
        val callAttemptId = myCallOutcomes.showDialogIfNeeded(assignment)
        IntentUtils.openDialer(assignment.consumerPhone, this)

        return callAttemptId
    }

    override fun onEmailClick(assignment: TradieJobAssignment)
    {
        val intent = Intent(Intent.ACTION_SEND)
        // The message/rfc822 type limits the chooser to apps that handle email.
        intent.type = "message/rfc822"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(assignment.consumerEmail))
        intent.putExtra(Intent.EXTRA_SUBJECT, "subject of email")
        intent.putExtra(Intent.EXTRA_TEXT, "body of email")
        startActivity(Intent.createChooser(intent, "Send mail..."))
    }

    override fun onShowPaymentMvpForm(assignment: TradieJobAssignment) {
        // requireActivity throws when the fragment is detached, and the cast throws if the
        // application is not a TradieApplication.
        val reactInstanceManager = (requireActivity().application as TradieApplication).reactNativeHost.reactInstanceManager
        sendEventToRN(reactInstanceManager, RequestPaymentEvent.create(assignment))
    }
}

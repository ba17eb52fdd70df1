package com.mitetro.tradie.android.ui.messagecentre

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.mitetro.common.android.pojo.Message
import com.mitetro.common.android.ui.messagecentre.MessageConstants
import com.mitetro.common.android.utils.FragmentUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.TradieActivity
import com.mitetro.tradie.android.ui.partnership.payment.PartnershipPaymentRequestFragment

// Intent extra key under which newIntent() stores the job assignment.
private const val PARAM_EXTRA_JOB_ASSIGNMENT = "PARAM_EXTRA_JOB_ASSIGNMENT"

/**
 * Activity responsible for payment requests.
 */
class PaymentsActivity : TradieActivity(), RequestPaymentFragment.OnCallback, PartnershipPaymentRequestFragment.OnCallback {

    /**
     * Kept so onInvoiceCreated can hand the assignment back along with the message.
     */
    private var myJobAssignment: TradieJobAssignment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentBase(R.layout.activity_base_toolbar)
        // The fragment calls below target fragmentActivity_vgMain, so this content view is set
        // first.
        setContentView(R.layout.activity_fragment_activity)
        // Null when the activity was not started through newIntent().
        val jobAssignment: TradieJobAssignment? = intent.getParcelableExtra(PARAM_EXTRA_JOB_ASSIGNMENT)
        myJobAssignment = jobAssignment
        // On recreation the restored fragment is kept, so one is only added on first creation.
        if (jobAssignment != null && savedInstanceState == null) {
            // Assignments with no partner always get RequestPaymentFragment.
            if (jobAssignment.partner != null) {
                // Only partnerId 6 uses PartnershipPaymentRequestFragment. Every other partner
                // gets the standard request screen.
                when (jobAssignment.partnerId) {
                    6 -> {
                        FragmentUtils.replace(
                            supportFragmentManager,
                            R.id.fragmentActivity_vgMain,
                            PartnershipPaymentRequestFragment.newInstance(jobAssignment)
                        )
                    }
                    else -> {
                        FragmentUtils.replace(
                            supportFragmentManager,
                            R.id.fragmentActivity_vgMain,
                            RequestPaymentFragment.newInstance(jobAssignment)
                        )
                    }
                }
            } else {
                FragmentUtils.replace(
                    supportFragmentManager,
                    R.id.fragmentActivity_vgMain,
                    RequestPaymentFragment.newInstance(jobAssignment)
                )
            }
        }

        // Simple sanity check to ensure jobAssignment has been set up
        checkNotNull(jobAssignment) {
            "Job assignment cannot be null. Use PaymentsActivity.newIntent() to ensure jobAssignment has been set in Activity intent extras."
        }
    }

    /**
     * Requested payment has been completed and user has returned to [PaymentsActivity]. We pass back
     * the payment [Message] object here.
     *
     * @param msg   [Message] object containing information of the newly created transaction
     */
    override fun onInvoiceCreated(msg: Message) {
        val output = Intent()
        output.putExtra(MessageConstants.INTENT_EXTRA_MESSAGE, msg)
        // Returned under INTENT_EXTRA_JOB_ASSIGNMENT, not under the launch key
        // PARAM_EXTRA_JOB_ASSIGNMENT that newIntent writes.
        output.putExtra(INTENT_EXTRA_JOB_ASSIGNMENT, myJobAssignment)

        // This is the only place a result is set, so any other exit leaves the default result.
        setResult(Activity.RESULT_OK, output)
        finish()
    }

    companion object {

        const val INTENT_EXTRA_JOB_ASSIGNMENT = "INTENT_EXTRA_JOB_ASSIGNMENT"

        /**
         * Creates and returns an `Intent` to start up [PaymentsActivity]. This will include
         * [jobAssignment] as part of Activity Intent extras.
         *
         * @param context       context object. Mainly used to start up Activity from
         * @param jobAssignment [TradieJobAssignment] reference. This can't be empty
         * @return              `Intent` object that can be used to start [PaymentsActivity]
         */
        fun newIntent(context: Context, jobAssignment: TradieJobAssignment) =
            Intent(context, PaymentsActivity::class.java).apply {
                putExtra(PARAM_EXTRA_JOB_ASSIGNMENT, jobAssignment)
            }
    }
}

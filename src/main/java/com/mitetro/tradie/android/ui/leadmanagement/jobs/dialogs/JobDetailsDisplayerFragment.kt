/*
 * Shows one job card in a fragment. newInstance stores the job id and a hide-phone flag in the
 * arguments. onCreate passes that flag and a Dagger-built view model to the presenter, and
 * onViewCreated wires the call button and starts the load. The presenter answers through the
 * Contract callbacks, which replace the card and set the button's visibility. They call
 * requireView, so they must only run while the view exists. onPhoneClick opens the dialer for the
 * job's consumer phone.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.utils.IntentUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.AcceptedJobViewHolder
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.ArchivedJobViewHolder
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.JobViewHolder
import java.util.UUID

/**
 * Shows the card of one job, read from the jobs stored on the device, with a button to call the
 * customer unless the phone is to stay hidden.
 */
class JobDetailsDisplayerFragment : HipFragment<JobDetailsDialogPresenter>(), JobDetailsDialogPresenter.Contract {

    /**
     * What the host activity is told; nothing yet.
     */
    interface OnCallback

    companion object {
        private const val ARG_JOB_ID = "ARG_JOB_ID"
        private const val ARG_HIDE_PHONE = "ARG_HIDE_PHONE"

        /**
         * A null jobId is stored as it is. onViewCreated then skips the load, so the card area
         * stays empty.
         */
        fun newInstance(jobId: String?, hidePhone: Boolean): JobDetailsDisplayerFragment {
            val fragment = JobDetailsDisplayerFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_JOB_ID, jobId)
                putBoolean(ARG_HIDE_PHONE, hidePhone)
            }
            return fragment
        }
    }

    private var myCallback: OnCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement OnCallback leaves this null instead of throwing.
        myCallback = context as? OnCallback
    }

    override fun onDetach() {
        super.onDetach()
        myCallback = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory ignores modelClass and always returns the Dagger-built view model.
        // ViewModelProvider only calls it when no instance is kept for this fragment, so a
        // recreated fragment reuses the old one.
        val viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DaggerJobDetailsDialogComponent.create().jobDetailsDialogViewModel as T
        }).get(JobDetailsDialogViewModel::class.java)
        // A new presenter is built on every onCreate. If the flag is missing from the arguments it
        // counts as false, so the phone is shown.
        myPresenter = JobDetailsDialogPresenter(this, viewModel, requireArguments().getBoolean(ARG_HIDE_PHONE, false))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_job_details_displayer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.jobDisplayer_btnCall).setOnClickListener { myPresenter.call() }
        // The load starts only after the view exists, because showJobCard, which the load leads
        // to, calls requireView.
        requireArguments().getString(ARG_JOB_ID)?.let { myPresenter.loadJob(it) }
    }

    override fun showJobCard(jobAssignment: TradieJobAssignment) {
        val container = requireView().findViewById<ViewGroup>(R.id.jobDisplayer_vgJob)
        // Any earlier card is removed first, so a second load replaces the card instead of
        // stacking another one.
        container.removeAllViews()
        val holder: JobViewHolder =
            if (jobAssignment.containAttribute(TradieJobAssignment.Attribute.ARCHIVED)) {
                ArchivedJobViewHolder.getInstance(myPresenter, container, 0)
            } else {
                AcceptedJobViewHolder.getInstance(myPresenter, container)
            }
        container.addView(holder.itemView)
        holder.update(0, jobAssignment)
        holder.updateTheme()
    }

    override fun updateCallButtonVisibility(hidePhone: Boolean) {
        requireView().findViewById<View>(R.id.jobDisplayer_btnCall).visibility =
            if (hidePhone) View.GONE else View.VISIBLE
    }

    override fun onPhoneClick(assignment: TradieJobAssignment): UUID {
        IntentUtils.openDialer(assignment.consumerPhone, this)
        // A fresh random UUID is made on each click, and nothing here keeps it.
        return UUID.randomUUID()
    }
}

/*
 * Shows or hides the job action button on a hired job card, as the presenter decides, after the
 * inherited AcceptedJobViewHolder binding has run. getInstance inflates the accepted-job layout
 * and pairs it with the presenter.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders

import android.view.View
import android.view.ViewGroup
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.presenters.HiredViewHolderPresenter
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPluginType

class HiredJobViewHolder protected constructor(itemView: View, val presenter: HiredViewHolderPresenter) : AcceptedJobViewHolder(itemView, presenter) {


    override fun update(position: Int, assignment: TradieJobAssignment) {
        // The base binding runs first, so the visibility and enabled state set below decide how
        // the action button ends up.
        super.update(position, assignment)
        if (presenter.canShowCollectPaymentButton(assignment,true)){
            var isEnabled = true
            if (isHasActions()) {
                // An assignment with an open invoice transaction gives isEnabled false, so the
                // button stays visible but disabled. When isHasActions() is false, its enabled
                // state is left as it was and only its visibility changes.
                isEnabled = !assignment.hasOpenInvoiceTransaction()
                updateStateActionButtonText(LeadFunctionPluginType.COLLECT_PAYMENT, assignment, isEnabled)
                myBtnJobAction?.setEnabled(isEnabled)
            }
            myBtnJobAction?.setVisibility(View.VISIBLE)
        }
        else{
            myBtnJobAction?.setVisibility(View.GONE)
        }
    }


    companion object {
        fun getInstance(presenter: HiredViewHolderPresenter, parent: ViewGroup): HiredJobViewHolder  {
            val v = JobViewHolder.buildView(parent, R.layout.lsv_item_job_accepted)
            return HiredJobViewHolder(v, presenter)
        }
    }
}

package com.mitetro.tradie.android.ui.leadmanagement.leadfunctions

import androidx.annotation.DrawableRes

import com.mitetro.common.android.track.EventCategory
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.LeadFunctionPluginFragment
import com.mitetro.tradie.android.ui.reportlead.ReportLeadActivity

class LeadFunctionReportLead(override val view: LeadFunctionPluginFragment<*>,
                             override val viewModel: LeadFunctionChangeAttributesViewModel,
                             val eventCategory: EventCategory) : LeadFunctionPlugin<HipViewModel> {

    companion object {
        val DIALOG_TAG_FAVOURITE = "FAVOURITE"
    }

    override val type: LeadFunctionPluginType
        get() = LeadFunctionPluginType.REPORT_LEAD

    override fun handleInteraction(assignment: TradieJobAssignment, pluginType: LeadFunctionPluginType): Boolean {
        // Claims only REPORT_LEAD. Returning false lets the presenter try its other plugins.
        return if (pluginType == type) {
            // Throws if the fragment is not attached to a context or the assignment has no id.
            val context = view.context!!
            val assignmentId = assignment.assignmentId

            val intent = ReportLeadActivity.newIntent(context, assignmentId!!)
            view.startActivity(intent)

            true
        } else {
            false
        }
    }

    override fun getDisplayString(assignment: TradieJobAssignment): String {
        return presenter.getString(R.string.job_option_report_lead)
    }

    @get:DrawableRes
    override val displayIconRes: Int get() = R.drawable.ic_report_lead_16dp
}

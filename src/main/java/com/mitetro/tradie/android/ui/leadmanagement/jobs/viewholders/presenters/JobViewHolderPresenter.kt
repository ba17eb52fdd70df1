/*
 * Callback contract a job card uses to report contact clicks and show-more toggles, start lead
 * function plugin interactions, look up plugins by type, and ask for unread message counts.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.presenters

import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPlugin
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPluginType

interface JobViewHolderPresenter {

    fun onEmailClick(acceptedJob: TradieJobAssignment)

    fun onPhoneNumberClick(acceptedJob: TradieJobAssignment)

    fun onPhoneIconClick(acceptedJob: TradieJobAssignment)

    fun trackShowMoreToggle(assignment: TradieJobAssignment, expanded: Boolean)

    fun startPluginInteraction(assignment: TradieJobAssignment, type: LeadFunctionPluginType)

    /**
     * The result is nullable, so a type may have no plugin.
     */
    fun getPlugin(type: LeadFunctionPluginType): LeadFunctionPlugin<*>?

    fun getUnreadMessagesCount(assignment: TradieJobAssignment, callback: (count: Int) -> Unit){}
}

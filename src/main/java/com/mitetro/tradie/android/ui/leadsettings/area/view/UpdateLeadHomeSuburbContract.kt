/*
 * Declares what the presenter can ask of the suburb picker's view: its lifecycle, a message
 * dialog, a section of suburbs to list, and handing back the suburb the user chose.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.view

import androidx.lifecycle.Lifecycle
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.pojo.MessageDialogDataStr
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadHome
import com.mitetro.tradie.android.ui.leadsettings.area.model.SuburbSection

interface UpdateLeadHomeSuburbContract: PresenterContract {

    override fun getLifecycle(): Lifecycle
    fun showDialog(data: MessageDialogDataStr)
    fun showLocations(section: SuburbSection)
    fun onSuburbSelected(suburb: LeadHome)
}

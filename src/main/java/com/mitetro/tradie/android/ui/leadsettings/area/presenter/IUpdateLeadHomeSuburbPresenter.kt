/*
 * Declares home suburb picker presenter calls: initial load, term search, choosing a suburb and
 * closing.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.presenter

import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadHome

interface IUpdateLeadHomeSuburbPresenter {

    fun load()

    fun search(searchTerm: String)

    fun onSuburbItemClicked(suburb: LeadHome)

    fun onClose()
}

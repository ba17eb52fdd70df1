/*
 * Presenter for the similar-categories screen: joins the switch and category-toggle callbacks with
 * a load() request.
 */
package com.mitetro.tradie.android.ui.leadsettings.advanced.presenter

import com.mitetro.tradie.android.ui.leadsettings.main.ICategoryTogglePresenter
import com.mitetro.tradie.android.ui.leadsettings.main.ISwitchButtonPresenter

interface ISimilarCategoriesPresenter : ISwitchButtonPresenter, ICategoryTogglePresenter {
    fun load()
}

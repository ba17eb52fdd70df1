/*
 * Callbacks the presenter drives on the categories screen: rendering section lists, toggling the
 * save and cancel buttons and a loader, and showing tagged message dialogs. It also leaves the
 * flow through saveComplete, selectingCategoriesFinished, the licences screen or the message
 * centre. The lifecycle is required because view-model data is observed with the contract as
 * owner.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.presenters

import androidx.lifecycle.Lifecycle
import com.mitetro.common.android.pojo.SubCategory
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.pojo.MessageDialogDataStr
import com.mitetro.tradie.android.ui.leadsettings.categories.SectionCategoryItem

interface SelectCategoriesContract : PresenterContract {
    //initial view
    fun showCategories(list: List<SectionCategoryItem>)

    //save cancel buttons
    fun hideSaveCancelButtons()

    fun showSaveCancelButtons()

    fun saveUpdate()

    fun cancelUpdate()

    //loader
    fun showLoader()

    fun hideLoader()

    //dialogue methods
    fun showDialog(dialogData: MessageDialogDataStr)

    fun saveComplete()

    fun selectingCategoriesFinished()

    fun showLicensesScreen(licencesRequired: ArrayList<SubCategory>)

    //message us
    fun openMessageCentre(prepopulatedText: String)

    override fun getLifecycle(): Lifecycle
}

/*
 * Drives the licence list screen. On construction it starts observing the view model's licence
 * LiveData, which forwards each emitted array to the view, and then asks the view model to load
 * existing licences. reloadLicenses re-fetches for one licence id and reports through the same
 * LiveData. The use-existing action shows a dialog naming the licensed categories, and that
 * dialog's positive button, matched by its tag, closes the screen.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.diplaylicences

import android.os.Parcelable

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import com.mitetro.common.android.pojo.SubCategory
import com.mitetro.common.android.ui.DialogInteraction
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.CategoryLicence
import com.mitetro.tradie.android.pojo.MessageDialogDataStr

class DisplayLicencesPresenter(
    val view: DisplayLicencesContract,
    val viewModel: DisplayLicencesViewModel,
    val licensedCategories: List<SubCategory>
) : HipPresenter<DisplayLicencesPresenter.DisplayLicencesContract>(view, viewModel), DialogInteraction {

    init {
        registerObservables()
        viewModel.getExistingLicenses()
    }

    fun onExpandLicenceDetailsClick() {}

    fun onContractLicenceDetailsClick(){}

    fun  reloadLicenses(licenseId: Long){
        viewModel.initLicenses(licenseId)
    }

    fun onUseExistingLicenceClick() {
        // With 3 categories the plural title is picked and 3 is formatted into it. With one
        // category, or an empty list, the singular title is used.
        val titlePlural = licensedCategories.size > 1
        val title = String.format(
            getString(
                if (titlePlural)
                    R.string.add_licence_submitted_licensed_category_title_plural
                else
                    R.string.add_licence_submitted_licensed_category_title
            ), licensedCategories.size
        )
        val content = String.format(
            getString(R.string.add_licence_submitted_licensed_category_desc), licensedCategories.joinToString {
                it.seoName
            }
        )
        val dialogData =
            MessageDialogDataStr(title, content, android.R.string.ok, -1, DIALOG_TAG_SUBMITTED_LICENSED_CATEGORY)
        view.showMessage(dialogData)
    }

    fun onAddLicenceClick() {
        view.showAddLicenceScreen()
    }

    override fun onPositiveClick(dialogTag: String, arguments: Parcelable?) {
        // Only the submitted-licence dialog closes the screen. Positive clicks from any other tag
        // are ignored.
        if (dialogTag == DIALOG_TAG_SUBMITTED_LICENSED_CATEGORY) {
            contract.closeScreen()
        }
    }

    override fun onNegativeClick(dialogTag: String, arguments: Parcelable?) {}


    private fun registerObservables() {
        // Binds the observer to the view's lifecycle, so arrays reach the view only while it is
        // active and the observer is dropped when it is destroyed.
        viewModel.licencesLiveData().observe(view, Observer {
            view.showLicences(it)
        })
    }

    interface DisplayLicencesContract : PresenterContract {
        override fun getLifecycle(): Lifecycle
        fun showLicences(licences: Array<CategoryLicence.Licence>)
        fun showAddLicenceScreen()
        fun closeScreen()
        fun showMessage(dialogData: MessageDialogDataStr)
    }

    companion object {
        private const val DIALOG_TAG_SUBMITTED_LICENSED_CATEGORY = "DIALOG_TAG_SUBMITTED_LICENSED_CATEGORY"
    }

}

/*
 * Screen listing the licences held for a set of licensed categories. newInstance packs the
 * categories into the arguments, and onCreate reads them back and builds the presenter with a
 * licensing view model. The presenter then drives the view through showLicences, showMessage,
 * showAddLicenceScreen and closeScreen. An OK result from the add screen makes the presenter
 * reload the licences. Dialog clicks come back with their tags and go to the presenter, and
 * closeScreen hands an OK result to the activity's caller.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.diplaylicences

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mitetro.common.android.pojo.SubCategory
import com.mitetro.common.android.ui.DialogInteraction
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerLicensingComponent
import com.mitetro.tradie.android.pojo.CategoryLicence
import com.mitetro.tradie.android.pojo.MessageDialogDataStr
import com.mitetro.tradie.android.ui.leadsettings.categories.addlicense.AddLicencesActivity

/**
 * Shown when chosen categories need a licence: lists the licences already held, so one can be
 * used for those categories, or opens the screen to add a new one.
 */
class DisplayLicencesFragment : HipFragment<DisplayLicencesPresenter>(),
        DisplayLicencesPresenter.DisplayLicencesContract, DialogInteraction {

    companion object {
        /**
         * The same key is used to write the list in newInstance and to read it in onCreate.
         */
        private const val ARG_LICENSED_CATEGORIES = "ARG_LICENSED_CATEGORIES"
        private const val REQUEST_CODE_ADD_LICENCE = 1

        fun newInstance(licensedCategories: ArrayList<SubCategory>) = DisplayLicencesFragment().apply {
            arguments = Bundle().apply { putParcelableArrayList(ARG_LICENSED_CATEGORIES, licensedCategories) }
        }
    }

    private var myLicencesHolder: LinearLayout? = null
    private var myUseExistingButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    DaggerLicensingComponent.builder().build().displayLicencesViewModel as T
        }).get(DisplayLicencesViewModel::class.java)
        // A missing list becomes an empty one, but requireArguments still throws
        // IllegalStateException if the fragment was created with no arguments at all.
        val categories = requireArguments().getParcelableArrayList<SubCategory>(ARG_LICENSED_CATEGORIES) ?: arrayListOf()
        myPresenter = DisplayLicencesPresenter(this, viewModel, categories)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_display_licences, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        myLicencesHolder = view.findViewById(R.id.displayLicences_vgLicences)
        view.findViewById<TextView>(R.id.displayLicences_lblCategories).text =
                myPresenter.licensedCategories.joinToString { it.seoName }
        myUseExistingButton = view.findViewById(R.id.displayLicences_btnUseExisting)
        myUseExistingButton?.setOnClickListener { myPresenter.onUseExistingLicenceClick() }
        view.findViewById<Button>(R.id.displayLicences_btnAdd).setOnClickListener { myPresenter.onAddLicenceClick() }
        // Draws whatever licences the view model already holds, so a recreated view is not empty
        // while it waits; a null value draws nothing.
        myPresenter.viewModel.licencesLiveData().value?.let { showLicences(it) }
    }

    /**
     * One row a licence: its number and body, then its state and whether it is verified. Using an
     * existing licence is offered only when there is one.
     */
    override fun showLicences(licences: Array<CategoryLicence.Licence>) {
        // Returns early before onViewCreated has found the holder.
        val holder = myLicencesHolder ?: return
        // Old rows are cleared, so a reload replaces the list instead of adding to it.
        holder.removeAllViews()
        licences.forEach { licence ->
            val row = layoutInflater.inflate(R.layout.lsv_item_title_desc, holder, false)
            row.findViewById<TextView>(R.id.title_desc_txbTitle).text = "${licence.licenseNumber} - ${licence.licenceBody}"
            row.findViewById<TextView>(R.id.title_desc_txbDesc).apply {
                text = "${licence.stateName} - " + getString(
                        if (licence.isVerified()) R.string.display_licences_verified else R.string.display_licences_not_verified)
                // Set visible for every row, whatever the layout's default is.
                visibility = View.VISIBLE
            }
            holder.addView(row)
        }
        // With an empty array the list stays blank and the use-existing button is hidden.
        myUseExistingButton?.visibility = if (licences.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun showAddLicenceScreen() {
        startActivityForResult(AddLicencesActivity.getStartActivityIntent(requireContext()), REQUEST_CODE_ADD_LICENCE)
    }

    /**
     * A licence added on the next screen is fetched again for the signed-in account.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_ADD_LICENCE && resultCode == Activity.RESULT_OK) {
            myPresenter.reloadLicenses(appServicesComponent.userAccountMgr.user.accountId)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The categories screen that opened this one counts an OK result as a finished save.
     */
    override fun closeScreen() {
        activity?.setResult(Activity.RESULT_OK)
        // The result is set before finish so that it is the one delivered.
        activity?.finish()
    }

    override fun showMessage(dialogData: MessageDialogDataStr) {
        // Unlike LeadLocationSettingsFragment, the button texts are not swapped here, so the
        // positive text goes on the button that calls onPositiveClick.
        HipagesDialog.Builder()
                .setTitle(dialogData.title)
                .setDesc(dialogData.desc)
                .setPositiveBtnText(dialogData.positiveBtn)
                .setNegativeBtnText(dialogData.negativeBtn)
                .setExtra(dialogData.extra)
                .showAllowingStateLoss(this, dialogData.dialogTag)
    }

    override fun onPositiveClick(dialogTag: String, extra: Parcelable?) {
        myPresenter.onPositiveClick(dialogTag, extra)
    }

    override fun onNegativeClick(dialogTag: String, extra: Parcelable?) {
        myPresenter.onNegativeClick(dialogTag, extra)
    }
}

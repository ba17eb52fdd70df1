/*
 * Shows the lead settings screen as a one-column list, with a loader and an estimated
 * leads-per-day figure above it. onCreate builds the view model through a Dagger component, then
 * creates the presenter and the adapter. The presenter drives the screen through the contract
 * methods: it shows or hides the loader, hands over settings data and asks for child screens to be
 * opened. When a child screen returns, the similar-categories and surrounding-postcodes results
 * patch a single row in place, and any other result makes the presenter reload. Dialog button
 * clicks go back to the presenter together with their tag.
 */
package com.mitetro.tradie.android.ui.leadsettings.main

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.mitetro.common.android.ui.DialogInteraction
import com.mitetro.common.android.ui.GridLayoutManagerWithSmoothScroller
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.common.android.utils.ViewUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerLeadSettingsComponent
import com.mitetro.tradie.android.ui.leadsettings.advanced.view.SimilarCategoriesSettingsActivity
import com.mitetro.tradie.android.ui.leadsettings.advanced.view.SurroundingPostcodesSettingsActivity
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadSettingsData
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadSettingsItem
import com.mitetro.tradie.android.ui.leadsettings.area.view.LeadLocationSettingsActivity
import com.mitetro.tradie.android.ui.leadsettings.area.view.LeadSettingsLocationUneditableActivity
import com.mitetro.tradie.android.ui.leadsettings.area.viewmodel.LeadSettingsViewModel
import com.mitetro.tradie.android.ui.leadsettings.categories.views.SelectedCategoriesActivity

class LeadSettingsFragment : HipFragment<LeadSettingsPresenter>(), DialogInteraction, LeadSettingsContract {

    companion object {
        /**
         * Extra keys under which the two advanced-settings screens return their new toggle state.
         * onActivityResult reads them.
         */
        private const val SURROUNDING_POSTCODES_STATE_RESULT = "SURROUNDING_POSTCODES_STATE_RESULT"
        private const val SIMILAR_CATEGORIES_STATE_RESULT = "SIMILAR_CATEGORIES_STATE_RESULT"

        /**
         * Row positions in the adapter list. The rows are: header 0, categories 1, area 2,
         * advanced header 3, similar categories 4, surrounding postcodes 5. These values must
         * match the order in which LeadSettingsFragmentAdapter.leadSettings adds its rows.
         */
        private const val SIMILAR_CATEGORIES_ITEM_INDEX = 4
        private const val SURROUNDING_POSTCODES_ITEM_INDEX = 5

        /**
         * The area and categories screens share this code. It lands in the else branch of
         * onActivityResult, so returning from either screen reloads everything.
         */
        private const val REQUEST_CODE_NEW_ACTIVITY = 0
        private const val REQUEST_CODE_SIMILAR_CATEGORIES = 1
        private const val REQUEST_CODE_SURROUNDING_POSTCODES = 2

        /**
         * Extra keys that carry the text for the uneditable-location screen.
         */
        private const val ARG_UNEDITABLE_TITLE = "title"
        private const val ARG_UNEDITABLE_MESSAGE = "message"

        fun newInstance() = LeadSettingsFragment()
    }

    private lateinit var myLayoutManager: GridLayoutManagerWithSmoothScroller
    private var myAdapter: LeadSettingsFragmentAdapter? = null

    /**
     * This is assigned in onCreate, so reading it before then throws.
     */
    lateinit var viewModel: LeadSettingsViewModel

    private var myLoaderView: View? = null
    private var myEstimatedLeadTextView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The factory only runs when the fragment's ViewModelStore has no LeadSettingsViewModel
        // yet. So load() is called once on first creation, not again when an existing instance is
        // handed back after a configuration change.
        viewModel = ViewModelProviders.of(this, object: ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                val vm = DaggerLeadSettingsComponent.builder().build().leadSettingsViewModel
                vm.load()
                return vm as T
            }
        }).get(LeadSettingsViewModel::class.java)

        // The presenter must exist before the adapter, because the adapter resolves all its row
        // titles through presenter.contract while it is being constructed.
        myPresenter = LeadSettingsPresenter(this, viewModel)
        myAdapter = LeadSettingsFragmentAdapter(myPresenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ViewUtils.inflateWithProgressBar(activity, R.layout.fragment_lead_settings, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        myLoaderView = view.findViewById(R.id.loader_loading)
        // A span count of 1 makes the grid behave as a single vertical column.
        myLayoutManager = GridLayoutManagerWithSmoothScroller(context, 1)
        requireView().findViewById<RecyclerView>(R.id.recLeadSettings).layoutManager = myLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recLeadSettings).adapter = myAdapter
        requireView().findViewById<RecyclerView>(R.id.recLeadSettings).itemAnimator = DefaultItemAnimator()
        myEstimatedLeadTextView = view.findViewById(R.id.lead_estimated_percentage_text)
    }

    override fun showSettings(settings: LeadSettingsData) {
        // leadsPerDay is shown through plain toString() with no formatting. Assigning leadSettings
        // on the next line rebuilds all six rows.
        myEstimatedLeadTextView?.text = (settings.areaSettings.settings.leadsPerDay).toString()
        myAdapter?.leadSettings = settings
    }

    override fun showLoader() {
        myLoaderView?.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        myLoaderView?.visibility = View.GONE
    }

    /**
     * dialogTag and parcelable come back unchanged in onPositiveClick and onNegativeClick, which
     * lets the presenter tell which dialog was answered.
     */
    override fun showDialog(title: Int, desc: String, positiveBtnText: Int, negativeBtnText: Int, dialogTag: String,
                            parcelable: Parcelable?) {
        HipagesDialog.Builder()
                .setTitle(title)
                .setDesc(desc)
                .setPositiveBtnText(positiveBtnText)
                .setNegativeBtnText(negativeBtnText)
                .setExtra(parcelable)
                .showAllowingStateLoss(this, dialogTag)
    }

    override fun openAreaSettings() {
        startActivityForResult(Intent(context, LeadLocationSettingsActivity::class.java), REQUEST_CODE_NEW_ACTIVITY)
    }

    override fun openCategoriesSettings() {
        startActivityForResult(Intent(context, SelectedCategoriesActivity::class.java), REQUEST_CODE_NEW_ACTIVITY)
    }

    /**
     * This screen is started without a result request, so returning from it neither reloads nor
     * patches any row.
     */
    override fun openUneditableMessageScreen(title: String, message: String) {
        val intent = Intent(context, LeadSettingsLocationUneditableActivity::class.java)
        intent.putExtra(ARG_UNEDITABLE_TITLE, title)
        intent.putExtra(ARG_UNEDITABLE_MESSAGE, message)
        startActivity(intent)
    }

    override fun openSimilarCategoriesSettings() {
        startActivityForResult(Intent(context, SimilarCategoriesSettingsActivity::class.java), REQUEST_CODE_SIMILAR_CATEGORIES)
    }

    override fun openSurroundingPostcodesSettings() {
        startActivityForResult(Intent(context, SurroundingPostcodesSettingsActivity::class.java), REQUEST_CODE_SURROUNDING_POSTCODES)
    }

    /**
     * resultCode is never checked. For example, if the similar-categories screen is cancelled
     * without the extra, nothing changes, while a cancelled area screen still triggers a reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_SIMILAR_CATEGORIES -> {
                if (data != null && data.hasExtra(SIMILAR_CATEGORIES_STATE_RESULT)) {
                    // For example, if the screen returns true, row 4's subtitle becomes the
                    // lead_toggle_on text. No reload is made and the other rows keep their values.
                    updateAdvancedSettingsToggle(data.getBooleanExtra(SIMILAR_CATEGORIES_STATE_RESULT, false), SIMILAR_CATEGORIES_ITEM_INDEX)
                }
            }
            REQUEST_CODE_SURROUNDING_POSTCODES -> {
                if (data != null && data.hasExtra(SURROUNDING_POSTCODES_STATE_RESULT)) {
                    updateAdvancedSettingsToggle(data.getBooleanExtra(SURROUNDING_POSTCODES_STATE_RESULT, false), SURROUNDING_POSTCODES_ITEM_INDEX)
                }
            }
            else -> {
                myPresenter.reload()
            }
        }

        // The superclass is called after the local handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The holder is looked up on each call. If the fragment has no view yet, nothing happens.
     */
    override fun setEstimatedDailyLeadsVisibility(visible: Boolean) {
        if(visible){
            this.view?.findViewById<ConstraintLayout>(R.id.holder_estimated_lead)?.visibility = View.VISIBLE
        }else{
            this.view?.findViewById<ConstraintLayout>(R.id.holder_estimated_lead)?.visibility = View.GONE
        }
    }

    override fun onPositiveClick(dialogTag: String, parcelable: Parcelable?) {
        myPresenter.onPositiveDialogClick(dialogTag, parcelable)
    }

    override fun onNegativeClick(dialogTag: String, parcelable: Parcelable?) {
        myPresenter.onNegativeDialogClick(dialogTag, parcelable)
    }

    /**
     * This requires the adapter to already hold its six rows from showSettings, and the row at
     * index must be a LeadSettingsItem. Otherwise the lookup or the cast throws.
     */
    private fun updateAdvancedSettingsToggle(state: Boolean, index: Int) {
        val item = myAdapter?.getItem(index) as LeadSettingsItem
        // A new item is built that keeps the old id and title and puts the localized on/off text
        // in its third field.
        val updatedItem = LeadSettingsItem(
                item.id,
                item.title,
                getString(if (state) R.string.lead_toggle_on else R.string.lead_toggle_off))
        myAdapter?.updateItem(updatedItem, index)
    }
}

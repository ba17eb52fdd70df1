/*
 * Screen for the lead location settings. onCreate gets a view model that loads when it is first
 * made, and a presenter that drives this view through the contract callbacks. Settings and
 * reachable regions are handed to the adapter, which draws the rows. Radius edits come from a
 * number picker, and home suburb edits come from a separate activity whose result goes straight
 * into the view model. Save, cancel and dialog clicks are passed on to the presenter, and the
 * presenter's save and cancel state goes back to the host through myListener.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.mitetro.common.android.ui.DialogInteraction
import com.mitetro.common.android.ui.GridLayoutManagerWithSmoothScroller
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.common.android.ui.messagecentre.MessagesFragment
import com.mitetro.common.android.utils.ViewUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerLeadSettingsLocationComponent
import com.mitetro.tradie.android.services.networking.leadsettings.area.LeadLocationSettingsData
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadHome
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadRegion
import com.mitetro.tradie.android.ui.leadsettings.area.presenter.LeadLocationSettingsPresenter
import com.mitetro.tradie.android.ui.leadsettings.area.presenter.UpdateRadiusSource
import com.mitetro.tradie.android.ui.leadsettings.area.viewmodel.LeadLocationViewModel
import com.mitetro.tradie.android.ui.messagecentre.MessageActivity

/**
 * The areas a tradie covers: driving radius, home suburb and the reachable postcodes by region.
 * Edits stay pending in the view model until the host's save item sends them.
 */
class LeadLocationSettingsFragment : HipFragment<LeadLocationSettingsPresenter>(),
        LeadLocationSettingsContract, DialogInteraction {

    companion object {
        /**
         * Tells onActivityResult that a result came from the home suburb screen.
         */
        private const val REQUEST_CODE_UPDATE_HOME_SUBURB = 1

        /**
         * Steps of the radius picker, as on the slider of the settings row.
         */
        private const val RADIUS_INTERVAL = 5

        fun newInstance() = LeadLocationSettingsFragment()
    }

    /**
     * Readable from outside, but only this class assigns it, in onCreate.
     */
    lateinit var viewModel: LeadLocationViewModel
        private set

    /**
     * Set in onAttach; a host that does not implement the contract fails there with a
     * ClassCastException.
     */
    private var myListener: SaveLeadLocationSettingsContract? = null
    /**
     * Made in onCreate; the safe calls skip any update that arrives while it is null.
     */
    private var myAdapter: LeadLocationSettingsFragmentAdapter? = null
    private var myLoaderView: View? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host shows the save and cancel items, so it must implement the save contract.
        myListener = context as SaveLeadLocationSettingsContract
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The factory runs only when no view model is stored for this fragment, so the settings
        // load once per view model.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val vm = DaggerLeadSettingsLocationComponent.builder().build().leadLocationViewModel
                vm.load()
                return vm as T
            }
        }).get(LeadLocationViewModel::class.java)

        // A new presenter is built on each onCreate, but it gets the same stored view model, so
        // the loaded settings and pending edits carry over a rotation.
        myPresenter = LeadLocationSettingsPresenter(this, viewModel)
        myAdapter = LeadLocationSettingsFragmentAdapter(myPresenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ViewUtils.inflateWithProgressBar(activity, R.layout.fragment_lead_location_settings, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        myLoaderView = view.findViewById(R.id.loader_loading)
        val recycler = view.findViewById<RecyclerView>(R.id.leadLocationSettings_recSettings)
        recycler.layoutManager = GridLayoutManagerWithSmoothScroller(context, 1)
        recycler.adapter = myAdapter
        // With the default animator, row inserts, removals and changes from the adapter are
        // animated.
        recycler.itemAnimator = DefaultItemAnimator()
    }

    /**
     * The host shows and hides the save and cancel items; with no listener these forwards do
     * nothing.
     */
    override fun showSaveCancelButtons() {
        myListener?.showSaveCancelButtons()
    }

    override fun hideSaveCancelButtons() {
        myListener?.hideSaveCancelButtons()
    }

    override fun saveCompleted() {
        myListener?.saveCompleted()
    }

    override fun cancelCompleted() {
        myListener?.cancelCompleted()
    }

    override fun showLoader() {
        myLoaderView?.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        myLoaderView?.visibility = View.GONE
    }

    /**
     * The three overloads differ only in whether the title and message are strings or resource
     * ids, and each one ends in the private showDialog below.
     */
    override fun showDialog(title: String, message: String, positiveButton: Int, negativeButton: Int, tag: String, data: Parcelable?) {
        showDialog(HipagesDialog.Builder().setTitle(title).setDesc(message), positiveButton, negativeButton, tag, data)
    }

    override fun showDialog(title: Int, message: String, positiveButton: Int, negativeButton: Int, tag: String, data: Parcelable?) {
        showDialog(HipagesDialog.Builder().setTitle(title).setDesc(message), positiveButton, negativeButton, tag, data)
    }

    override fun showDialog(title: Int, message: Int, positiveButton: Int, negativeButton: Int, tag: String, data: Parcelable?) {
        showDialog(HipagesDialog.Builder().setTitle(title).setDesc(message), positiveButton, negativeButton, tag, data)
    }

    /**
     * The presenter acts on its main button (continue, yes, OK) in onNegativeDialogClick and on the
     * other in onPositiveDialogClick, so its positive text goes on the dialog's negative button and
     * the other way round. -1 leaves a button out.
     */
    private fun showDialog(builder: HipagesDialog.Builder, positiveButton: Int, negativeButton: Int, tag: String, data: Parcelable?) {
        builder.setNegativeBtnText(positiveButton)
                .setPositiveBtnText(negativeButton)
                .setExtra(data)
                .showAllowingStateLoss(this, tag)
    }

    override fun showSettings(settings: LeadLocationSettingsData) {
        myAdapter?.leadSettings = settings
    }

    override fun showReachableRegions(regions: List<LeadRegion>) {
        myAdapter?.reachableRegions = regions
    }

    /**
     * Picks the radius in the slider's steps, from the first step up to the furthest distance
     * allowed.
     */
    override fun showPicker(settings: LeadLocationSettingsData) {
        // With maxDistance 23 the steps are 5, 10, 15, 20, because step stops before passing the
        // end; with a maxDistance of 0 the max keeps a single step of 5.
        val values = (RADIUS_INTERVAL..Math.max(settings.maxDistance, RADIUS_INTERVAL) step RADIUS_INTERVAL).toList()
        val picker = NumberPicker(requireContext()).apply {
            minValue = 0
            maxValue = values.size - 1
            displayedValues = values.map { it.toString() }.toTypedArray()
            // Selects the first step at or above the current radius, so a radius of 12 selects 15.
            // indexOfFirst returns -1 when the radius is above every step, and the max turns that
            // into the first step.
            value = Math.max(0, values.indexOfFirst { it >= settings.radius })
        }
        AlertDialog.Builder(requireContext())
                .setView(picker)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val radius = values[picker.value]
                    // The settings object is changed in place, so every holder of this same
                    // instance sees the new radius.
                    settings.radius = radius
                    // The source tells the presenter which control produced the change.
                    myPresenter.updateRadius(radius, UpdateRadiusSource.PICKER)
                    // Rebinds the settings row so it shows the picked radius.
                    myAdapter?.leadSettings = settings
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    override fun showUpdateHomeSuburb(home: LeadHome) {
        startActivityForResult(UpdateLeadHomeSuburbActivity.getStartActivityIntent(requireContext(), home),
                REQUEST_CODE_UPDATE_HOME_SUBURB)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that were cancelled or belong to other requests skip the update, and a result
        // with no suburb extra changes nothing.
        if (requestCode == REQUEST_CODE_UPDATE_HOME_SUBURB && resultCode == Activity.RESULT_OK) {
            data?.getParcelableExtra<LeadHome>(UpdateLeadHomeSuburbActivity.ACTIVITY_RESULT_EXTRA_SELECTED_SUBURB)?.let {
                // The chosen suburb is written into the view model directly, not through the
                // presenter.
                viewModel.updateBaseLocation(it.postcode, it.suburb)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun saveUpdate() {
        myPresenter.saveUpdate()
    }

    override fun cancelUpdate() {
        myPresenter.cancelUpdate()
    }

    override fun openMessageCentre() {
        val intent = Intent(context, MessageActivity::class.java)
        intent.putExtra("MESSAGE_ARGS", MessagesFragment.MessageArgs(0, 0))
        startActivity(intent)
    }

    /**
     * The tag given to showDialog comes back here, so the presenter can tell which dialog was
     * answered.
     */
    override fun onPositiveClick(dialogTag: String, extra: Parcelable?) {
        myPresenter.onPositiveDialogClick(dialogTag, extra)
    }

    override fun onNegativeClick(dialogTag: String, extra: Parcelable?) {
        myPresenter.onNegativeDialogClick(dialogTag, extra)
    }
}

package com.mitetro.tradie.android.ui.leadsettings.advanced.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.mitetro.common.android.ui.GridLayoutManagerWithSmoothScroller
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.common.android.utils.ViewUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerLeadSettingsLocationComponent
import com.mitetro.tradie.android.pojo.MessageDialogData
import com.mitetro.tradie.android.ui.leadsettings.advanced.presenter.SurroundingPostcodesSettingsPresenter
import com.mitetro.tradie.android.ui.leadsettings.advanced.viewmodel.SurroundingPostcodesSettingsViewModel
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsHeader
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsSwitchButtonItem

/**
 * The surrounding-postcodes switch (the smart area of the lead location settings).
 */
class SurroundingPostcodesSettingsFragment : HipFragment<SurroundingPostcodesSettingsPresenter>(),
        SurroundingPostcodesSettingsContract {

    companion object {
        /**
         * The extra LeadSettingsFragment reads the switch state back from.
         */
        private const val SURROUNDING_POSTCODES_STATE_RESULT = "SURROUNDING_POSTCODES_STATE_RESULT"

        fun newInstance() = SurroundingPostcodesSettingsFragment()
    }

    private lateinit var myAdapter: SurroundingPostcodesSettingsFragmentAdapter
    private var myLoaderView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    DaggerLeadSettingsLocationComponent.builder().build().surroundingPostcodesViewModel as T
        }).get(SurroundingPostcodesSettingsViewModel::class.java)

        myPresenter = SurroundingPostcodesSettingsPresenter(this, viewModel)
        myAdapter = SurroundingPostcodesSettingsFragmentAdapter(myPresenter)
        myAdapter.addSwitchSection(
                LeadSettingsHeader(getString(R.string.lead_surrounding_postcodes), getString(R.string.lead_surrounding_postcodes_desc)),
                LeadSettingsSwitchButtonItem(getString(R.string.lead_surrounding_postcodes_switch), false))
        myPresenter.load()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ViewUtils.inflateWithProgressBar(activity, R.layout.fragment_lead_advanced_settings, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        myLoaderView = view.findViewById(R.id.loader_loading)
        val recycler = view.findViewById<RecyclerView>(R.id.leadAdvancedSettings_recSettings)
        recycler.layoutManager = GridLayoutManagerWithSmoothScroller(context, 1)
        recycler.adapter = myAdapter
    }

    override fun showSurroundingPostcodesState(state: Boolean) {
        myAdapter.surroundingPostcodesSwitchIsOn = state
        activity?.setResult(Activity.RESULT_OK, Intent().putExtra(SURROUNDING_POSTCODES_STATE_RESULT, state))
    }

    override fun showDialog(data: MessageDialogData) {
        HipagesDialog.Builder()
                .setTitle(data.title)
                .setDesc(data.desc)
                .setPositiveBtnText(data.positiveBtn)
                .setNegativeBtnText(data.negativeBtn)
                .showAllowingStateLoss(this, data.dialogTag)
    }

    override fun showLoader() {
        myLoaderView?.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        myLoaderView?.visibility = View.GONE
    }
}

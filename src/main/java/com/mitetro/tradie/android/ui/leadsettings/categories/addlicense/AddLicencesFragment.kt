/*
 * Form for adding a licence. onCreate gets the licensing view model from a Dagger component.
 * onViewCreated binds the views and then builds the presenter on that view model, and the
 * presenter sends back states, authorities, the selected state, field errors and loader state
 * through AddLicenceContract. Choosing a state passes it to the presenter, and the add button
 * sends the state, authority and number to be checked and uploaded. On success uploadComplete
 * tells the host activity through OnCallback.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.addlicense

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.utils.ViewUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerLicensingComponent
import com.mitetro.tradie.android.pojo.LicencingAuthority

/**
 * Form for a new licence: state, licensing authority of that state and licence number. A
 * successful upload is reported to the host through OnCallback.
 */
class AddLicencesFragment : HipFragment<AddLicencesPresenter>(), AddLicencesPresenter.AddLicenceContract {

    /**
     * onAttach casts the host to this interface, so a host that lacks it fails there with a
     * ClassCastException.
     */
    interface OnCallback {
        fun licenseAddedSuccessfully()
    }

    companion object {
        fun newInstance() = AddLicencesFragment()
    }

    private var myListener: OnCallback? = null
    private var myLoaderView: View? = null
    /**
     * Bound in onViewCreated before the presenter is built, so every presenter callback finds them
     * set.
     */
    private lateinit var myStateSpinner: Spinner
    private lateinit var myAuthoritySpinner: Spinner
    private lateinit var myLicenceNumberInput: EditText
    private lateinit var myStateError: TextView
    private lateinit var myAuthorityError: TextView
    private lateinit var myLicenceNumberError: TextView
    /**
     * Kept by the view model store across configuration changes, while the presenter is rebuilt
     * with each new view.
     */
    private lateinit var myViewModel: AddLicencesViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        myListener = context as OnCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myViewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    DaggerLicensingComponent.builder().build().addLicensingViewModel as T
        }).get(AddLicencesViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ViewUtils.inflateWithProgressBar(activity, R.layout.fragment_add_licences, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        myLoaderView = view.findViewById(R.id.loader_loading)
        myStateSpinner = view.findViewById(R.id.addLicence_spnState)
        myAuthoritySpinner = view.findViewById(R.id.addLicence_spnAuthority)
        myLicenceNumberInput = view.findViewById(R.id.addLicence_txtNumber)
        myStateError = view.findViewById(R.id.addLicence_lblStateError)
        myAuthorityError = view.findViewById(R.id.addLicence_lblAuthorityError)
        myLicenceNumberError = view.findViewById(R.id.addLicence_lblNumberError)

        // The presenter fills the lists as soon as it observes the authorities, so the views must
        // exist first.
        myPresenter = AddLicencesPresenter(this, myViewModel)
        super.onViewCreated(view, savedInstanceState)

        myStateSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The hint at position 0 stands for no state, which lists every authority.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                myPresenter.onStateClick(if (position == 0) "" else myStateSpinner.selectedItem as String)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        view.findViewById<Button>(R.id.addLicence_btnAdd).setOnClickListener {
            // With no items the state spinner gives null, which is sent as an empty string. The
            // number is trimmed, so spaces around it never reach the presenter's checks.
            myPresenter.onAddLicenceClick(
                    myStateSpinner.selectedItem as String? ?: "",
                    myAuthoritySpinner.selectedItem as LicencingAuthority,
                    myLicenceNumberInput.text.toString().trim())
        }
    }

    override fun showLicencingAuthorities(authoritys: Array<LicencingAuthority>) {
        // Each call sets a new adapter over the given array instead of updating the old one.
        myAuthoritySpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, authoritys)
    }

    override fun showStates(states: Array<String>) {
        myStateSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, states)
    }

    override fun setSelectedState(index: Int) {
        // A negative index leaves the current selection as it is. A changed selection reaches
        // onStateClick through the listener set in onViewCreated.
        if (index >= 0) myStateSpinner.setSelection(index)
    }

    /**
     * Each field has its own error label, so the presenter can flag several fields at once and
     * clear them one by one.
     */
    override fun showLicensingAuthorityError() {
        myAuthorityError.visibility = View.VISIBLE
    }

    override fun hideLicensingAuthorityError() {
        myAuthorityError.visibility = View.GONE
    }

    override fun showLicenceNumberError() {
        myLicenceNumberError.visibility = View.VISIBLE
    }

    override fun hideLicenceNumberError() {
        myLicenceNumberError.visibility = View.GONE
    }

    override fun showLicenceStateError() {
        myStateError.visibility = View.VISIBLE
    }

    override fun hideLicenceStateError() {
        myStateError.visibility = View.GONE
    }

    override fun showLoader() {
        myLoaderView?.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        myLoaderView?.visibility = View.GONE
    }

    override fun uploadComplete() {
        // Nothing happens if no host is attached.
        myListener?.licenseAddedSuccessfully()
    }
}

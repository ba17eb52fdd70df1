/*
 * Builds the picker screen and connects it to its presenter. onCreate makes the view model through
 * a Dagger component, wraps it in the presenter and sends the adapter's row clicks to that
 * presenter. onViewCreated fills the current-suburb label, attaches the list and the search box,
 * and then asks the presenter to load. The presenter drives the screen back through the contract
 * methods. onSuburbSelected forwards the choice to the host captured in onAttach. The presenter
 * and adapter are created in onCreate, so the view setup depends on onCreate having run first.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.view

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerUpdateHomeSuburbComponent
import com.mitetro.tradie.android.pojo.MessageDialogDataStr
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadHome
import com.mitetro.tradie.android.ui.leadsettings.area.model.SuburbSection
import com.mitetro.tradie.android.ui.leadsettings.area.presenter.UpdateLeadHomeSuburbPresenter
import com.mitetro.tradie.android.ui.leadsettings.area.viewmodel.LeadSuburbSearchViewModel

private const val ARG_HOME_SUBURB = "ARG_HOME_SUBURB"

/**
 * Picks a new home suburb: recent locations first, suburbs matching the search text as it is
 * typed. The chosen suburb goes back to the host through OnCallback.
 */
class UpdateLeadHomeSuburbFragment : HipFragment<UpdateLeadHomeSuburbPresenter>(), UpdateLeadHomeSuburbContract {

    interface OnCallback {
        fun onSuburbSelected(suburb: LeadHome)
    }

    companion object {
        fun newInstance(currentHome: LeadHome) = UpdateLeadHomeSuburbFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_HOME_SUBURB, currentHome) }
        }
    }

    private var myListener: OnCallback? = null
    private lateinit var myAdapter: UpdateLeadHomeSuburbFragmentAdapter
    private var mySectionTitle: TextView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement OnCallback; any other host makes this cast throw a
        // ClassCastException.
        myListener = context as OnCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host reports the toolbar's close item as not handled, so it comes here.
        setHasOptionsMenu(true)

        // The factory ignores modelClass and always returns the component's
        // LeadSuburbSearchViewModel. ViewModelProviders keeps that instance for this fragment
        // across configuration changes.
        val viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    DaggerUpdateHomeSuburbComponent.builder().build().leadSuburbSearchViewModel as T
        }).get(LeadSuburbSearchViewModel::class.java)

        // The presenter is built before the adapter because the adapter, and every holder it
        // creates, takes it.
        myPresenter = UpdateLeadHomeSuburbPresenter(this, viewModel)
        myAdapter = UpdateLeadHomeSuburbFragmentAdapter(myPresenter)
        // Clicks on a holder whose item is null are ignored.
        myAdapter.setOnItemClickListener { _, holder -> holder.item?.let { myPresenter.onSuburbItemClicked(it) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_update_lead_home_suburb, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, postcode 2000 with suburb "Sydney" shows "2000 - Sydney". The label is left
        // alone if the argument is absent.
        requireArguments().getParcelable<LeadHome>(ARG_HOME_SUBURB)?.let {
            view.findViewById<TextView>(R.id.updateLeadHomeSuburb_lblCurrent).text =
                    String.format("%d - %s", it.postcode, it.suburb)
        }
        // Kept as a field because showLocations sets the title later, whenever a new section
        // arrives.
        mySectionTitle = view.findViewById(R.id.updateLeadHomeSuburb_lblSection)
        val recycler = view.findViewById<RecyclerView>(R.id.updateLeadHomeSuburb_recSuburbs)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = myAdapter

        view.findViewById<EditText>(R.id.updateLeadHomeSuburb_txtSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // An emptied search box goes back to the recent locations.
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) myPresenter.load() else myPresenter.search(s.toString())
            }
        })
        // First fill of the list, made before any text is typed.
        myPresenter.load()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The presenter hears about the close before the activity ends. No result is set on
            // this path, so the caller sees a cancelled result.
            myPresenter.onClose()
            activity?.finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showDialog(data: MessageDialogDataStr) {
        HipagesDialog.Builder()
                .setTitle(data.title)
                .setDesc(data.desc)
                .setPositiveBtnText(data.positiveBtn)
                .setNegativeBtnText(data.negativeBtn)
                .setExtra(data.extra)
                .showAllowingStateLoss(this, data.dialogTag)
    }

    /**
     * Each call replaces both the title and the whole list.
     */
    override fun showLocations(section: SuburbSection) {
        mySectionTitle?.text = section.title
        myAdapter.locations = section
    }

    /**
     * Passes the presenter's choice to the host, which returns it as the activity result.
     */
    override fun onSuburbSelected(suburb: LeadHome) {
        myListener?.onSuburbSelected(suburb)
    }
}

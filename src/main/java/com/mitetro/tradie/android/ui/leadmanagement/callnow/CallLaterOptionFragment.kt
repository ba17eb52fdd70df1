/*
 * Lists the Call Later time choices for a job assignment and routes a tapped choice to the
 * presenter. Setup matches the free-text screen: the job assignment comes from the fragment
 * arguments, then a SchedulePhoneCallViewModel and SchedulePhoneCallPresenter are created and the
 * presenter registers its observer. onViewCreated sets the title and fills a RecyclerView through
 * PhoneCallStatusAdapter. Its option list is either a fixed set or one read from shared
 * preferences, depending on a permission check. Choosing the "other" option also asks the callback
 * to open the free-text screen.
 */
package com.mitetro.tradie.android.ui.leadmanagement.callnow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitetro.common.android.track.EventScreenNames
import com.mitetro.common.android.track.EventValues
import com.mitetro.common.android.utils.ViewUtils
import com.mitetro.common.android.widgets.FontableTextView
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr

/**
 * Implements data and interactions for "Call Later" option list.
 */
class CallLaterOptionFragment : SchedulePhoneCallFragment() {

    companion object {
        fun newInstance() = CallLaterOptionFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the view model lookup, since the factory below reads it with !!.
        myJobAssignment = arguments!!.getParcelable("INTENT EXTRA JOB ASSIGNMENT")
        // Reused across configuration changes; the factory runs only when no view model is stored
        // for this fragment.
        val viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                SchedulePhoneCallRequestMgr().let {
                    return SchedulePhoneCallViewModel(it, myJobAssignment!!) as T
                }
            }
        }).get(SchedulePhoneCallViewModel::class.java)
        myPresenter =
            SchedulePhoneCallPresenter(
                this,
                viewModel
            )

        myPresenter.registerObserver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewUtils.inflateWithProgressBar(activity, R.layout.fragment_call_later_option, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FontableTextView>(R.id.call_later_message_box_title).run {
            text = getString(R.string.call_later_other_title, myJobAssignment!!.consumerName)
        }

        setupRecyclerView()
    }

    override fun getScreenViewName(): String = EventScreenNames.CALL_LATER_OPTION_SCREEN.toString()

    override fun onBackPressed(): Boolean {
        myPresenter.onBackButtonClick(getScreenViewName(), TradieEventAction.SCHEDULE_CALL_TIME)
        return true
    }

    override fun trackScreenView() {
        super.trackScreenView()
        myPresenter.onViewPage(EventValues.VIEWED_CALL_LATER_BRAZE_EVENT.eventValue)
    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.call_later_options_recycle_view).run {
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(this@CallLaterOptionFragment.context)
            addItemDecoration(DividerItemDecoration(this@CallLaterOptionFragment.context, DividerItemDecoration.VERTICAL))
        }
        // Default list of five fixed options in display order, with the free-text option last.
        var options = arrayListOf(
            ScheduleOption.CALL_LATER_IN_AN_HOUR.data,
            ScheduleOption.CALL_LATER_THIS_MORNING.data,
            ScheduleOption.CALL_LATER_THIS_AFTERNOON.data,
            ScheduleOption.CALL_LATER_THIS_EVENING.data,
            ScheduleOption.CALL_LATER_OTHER.data
        )
        // When the permission check returns 1, the whole default list is replaced by the options
        // stored for the current time, so none of the fixed options are kept.
        if (checkAppPermission(TradiePermissions.CALL_LATER_CONTEXTUAL_OPTIONS) == 1) {
            options = TradieSharedPreferenceMgr.getCallLaterContextualDataAtCurrentTime().options
        }

        val adapter = PhoneCallStatusAdapter(
            options
        )

        // Only TextItemViewHolder taps are handled; taps on any other holder type do nothing.
        adapter.setOnItemClickListener { _, holder ->
            when (holder) {
                is TextItemViewHolder -> {
                    // The presenter is told of every chosen option, including the free-text one.
                    myPresenter.onCallLaterOptionClick(holder.scheduleCallOption!!)
                    holder.scheduleCallOption!!.run {
                        // Matched by id, so any option with the CALL_LATER_OTHER id, including one
                        // from the stored list, opens the free-text screen; with no callback set
                        // nothing opens.
                        if (this.id == ScheduleOption.CALL_LATER_OTHER.data.id) {
                            myCallBack?.openCallLaterFreeTextScreen()
                        }
                    }
                }
            }
        }

        // Attached last, after the layout manager and dividers are configured on the same
        // RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.call_later_options_recycle_view).adapter = adapter
    }
}

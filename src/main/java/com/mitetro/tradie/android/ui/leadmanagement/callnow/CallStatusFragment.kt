/*
 * Shows the first scheduling screen for a job assignment: a prompt naming the consumer above a
 * two-row list offering call now or call later. In onCreate the job assignment is read from the
 * arguments and passed through a custom factory into the view model behind the presenter, so the
 * arguments must be set before the fragment is created. Row clicks go to the presenter, and the
 * call-later row also asks the hosting callback to open the next screen.
 */
package com.mitetro.tradie.android.ui.leadmanagement.callnow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitetro.common.android.pojo.JobAssignment
import com.mitetro.common.android.track.EventScreenNames
import com.mitetro.common.android.track.EventValues
import com.mitetro.common.android.utils.ViewUtils
import com.mitetro.tradie.android.R

/**
 * Looks the view up on each access through requireView, so it must only be read between
 * onCreateView and onDestroyView.
 */
private val CallStatusFragment.icon_phone_status: android.widget.TextView
    get() = requireView().findViewById(R.id.icon_phone_status)
private val CallStatusFragment.call_status_recycle_view: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById(R.id.call_status_recycle_view)

class CallStatusFragment : SchedulePhoneCallFragment() {

    companion object {
        fun newInstance(): CallStatusFragment {
            return CallStatusFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the fragment was created without arguments; the activity's
        // showCallStatusScreen sets the bundle before adding the fragment.
        val bundle = arguments!!
        myJobAssignment = bundle.getParcelable<JobAssignment?>(SchedulePhoneCallActivity.INTENT_EXTRA_JOB_ASSIGNMENT)

        // The factory is only invoked when no view model is already stored for this fragment, so a
        // retained model keeps the assignment it was first built with.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val mgr = SchedulePhoneCallRequestMgr()
                return SchedulePhoneCallViewModel(mgr, myJobAssignment!!) as T
            }
        }
        val model = ViewModelProviders.of(this, factory).get(SchedulePhoneCallViewModel::class.java)
        myPresenter = SchedulePhoneCallPresenter(this, model)
        myPresenter.registerObserver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ViewUtils.inflateWithProgressBar(activity, R.layout.fragment_schedule_call_status, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Relies on myJobAssignment having been set in onCreate, which runs before this.
        icon_phone_status.text = getString(R.string.call_status_screen_desciption, myJobAssignment!!.consumerName)
        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()

        // super.onResume turns the up arrow on, so this must come after it to hide the arrow on
        // this first screen.
        val compatActivity: AppCompatActivity = activity as AppCompatActivity
        val actionBar = compatActivity.supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(false)
    }

    override fun getScreenViewName(): String = EventScreenNames.CALL_STATUS_SCREEN.toString()

    override fun trackScreenView() {
        super.trackScreenView()
        myPresenter.onViewPage(EventValues.VIEWED_CALL_STATUS_BRAZE_EVENT.eventValue)
    }

    private fun setupRecyclerView() {
        call_status_recycle_view.itemAnimator = DefaultItemAnimator()
        call_status_recycle_view.layoutManager = LinearLayoutManager(context)
        call_status_recycle_view.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))

        val items = arrayListOf(
                ScheduleOption.CALL_NOW.data,
                ScheduleOption.CALL_LATER.data
        )

        val phoneCallStatusAdapter = PhoneCallStatusAdapter(items)
        phoneCallStatusAdapter.setOnItemClickListener { _, viewHolder ->
            if (viewHolder != null) {
                // Rows are matched by id: the call-later row records the choice and opens the
                // call-later options screen through the callback, and any other row is treated as
                // call now.
                if (viewHolder.scheduleCallOption!!.id == ScheduleOption.CALL_LATER.data.id) {
                    myPresenter.onCallLaterClick(viewHolder.scheduleCallOption!!.name)
                    myCallBack?.openCallLaterOptionScreen()
                } else {
                    myPresenter.onCallNowClick(viewHolder.scheduleCallOption!!.name)
                }
            }
        }
        call_status_recycle_view.adapter = phoneCallStatusAdapter
    }

    // Returning false makes the activity finish instead of popping the back stack.
    override fun onBackPressed(): Boolean {
        return false
    }
}

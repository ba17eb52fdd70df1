/*
 * Lets the user pick one ScheduleType from a list and move on. The host, an activity or parent
 * fragment that implements CallBack, is captured in onAttach and supplies the presenter.
 * onViewCreated then copies the presenter's schedule items, builds the RecyclerView and wires up
 * Next. A row click stores the choice in ScheduleAdapter and enables Next, and Next returns the
 * chosen type through onNextClick. Both actions log a tracking event with the presenter's job,
 * experiment and platform contexts.
 */
package com.mitetro.common.android.ui.messagecentre.Scheduling

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitetro.common.android.R
import com.mitetro.common.android.track.EventActionImpl
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.utils.ViewUtils
import com.mitetro.common.android.widgets.FontableButton
import com.mitetro.common.android.widgets.RecyclerViewAdapter

class ScheduleTypeSelectionFragment : HipFragment<SchedulePresenter>(),
    RecyclerViewAdapter.OnItemClickListener<ScheduleItemViewHolder> {

    companion object {
        fun newInstance(): ScheduleTypeSelectionFragment {
            return ScheduleTypeSelectionFragment()
        }
    }

    /**
     * Hosts implement this so the fragment can get the presenter and report the chosen type.
     */
    interface CallBack : SchedulePresenterContract{
        fun onNextClick(scheduleType: ScheduleType)
    }

    private var myRecyclerView: RecyclerView? = null
    private var myAdapter: ScheduleAdapter? = null
    private var myCallBack: CallBack? = null
    private var myScheduleItems = ArrayList<ScheduleType>()
    private var myNextButton: FontableButton? = null
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ViewUtils.inflateWithProgressBar(
            activity,
            R.layout.fragment_schedule_type_selection,
            parent
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The items are copied before setupRecyclerView, which hands myScheduleItems to the
        // adapter. With no callback the list stays empty.
        myCallBack?.let {
            myScheduleItems = ArrayList(it.onGetPresenter().getScheduleItems())
        }
        setupRecyclerView()
        myNextButton = this.view?.findViewById(R.id.schedule_next_Btn)
        myNextButton?.setOnClickListener {
             // Assumes a selection exists, because onResume and onItemClick keep Next disabled
             // until a row is picked.
             val scheduleType = myAdapter!!.selectedSchedule!!
            myCallBack?.onNextClick(scheduleType)
             trackPressButton(
                 EventCategoryImpl.SCHEDULE_REQUEST,
                 EventActionImpl.SELECT_SCHEDULE_ACTIVITY,
                 "Next",
                 presenter.getJobContext(),
                 presenter.getOptimizelyTestContext(),
                 presenter.getPlatformFeatureContext()
             )
        }

    }
    /**
     * Recomputes the enabled state on each resume, so Next starts disabled and stays enabled only
     * if a selection is held.
     */
    override fun onResume() {
        super.onResume()
        myNextButton?.let {
            it.isEnabled = myAdapter?.selectedSchedule != null
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity takes precedence, and the parent fragment is checked only when the
        // activity does not implement CallBack. If neither does, attaching fails with a
        // RuntimeException.
        if (context is CallBack) {
            myCallBack = context
        } else if (parentFragment != null && parentFragment is CallBack) {
            myCallBack = parentFragment as CallBack
        }
        if (myCallBack == null) {
            throw RuntimeException(
                "$context or a target fragment must implement " + "InvitesFragment" +
                        ".OnCallback"
            )

        }
    }

    /**
     * Delegates to the host and throws if called before onAttach has set myCallBack.
     */
    override fun getPresenter(): SchedulePresenter {
        return myCallBack?.onGetPresenter()!!
    }

    /**
     * Sets up a vertical list with dividers. The adapter gets the items gathered in onViewCreated
     * and reports clicks to onItemClick.
     */
    private fun setupRecyclerView() {
        myAdapter = ScheduleAdapter(myScheduleItems)
        myAdapter!!.setOnItemClickListener(this)
        myRecyclerView = view?.findViewById(R.id.scheduleType_recList)
        myRecyclerView?.itemAnimator = DefaultItemAnimator()
        myRecyclerView?.layoutManager = LinearLayoutManager(context)
        myRecyclerView?.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        myRecyclerView?.adapter = myAdapter

    }

    /**
     * The tracking label is the lowercased typeName text, for example the lowercased
     * R.string.a_phone_call text for APHONECALL.
     */
    override fun onItemClick(adapter: RecyclerViewAdapter<*>, item: ScheduleItemViewHolder) {
        myAdapter!!.onItemClick(item.scheduleType!!)
        myNextButton?.isEnabled = true
        trackPressLabel(
            EventCategoryImpl.SCHEDULE_REQUEST,
            EventActionImpl.SELECT_SCHEDULE_ACTIVITY,
            ScheduleType.typeName(item.scheduleType!!, context!!).toLowerCase(),
            presenter.getJobContext(),
            presenter.getOptimizelyTestContext(),
            presenter.getPlatformFeatureContext()
        )
    }

    override fun getScreenViewName() = "Schedule Details"
}

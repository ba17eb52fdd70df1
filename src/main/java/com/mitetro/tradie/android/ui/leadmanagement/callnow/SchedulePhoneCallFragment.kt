/*
 * Shared base for the scheduling screens. On attach it finds the CallBack, first from the host
 * activity and otherwise from the parent fragment, and fails fast if neither implements it.
 * Presenter contract calls for loaders, errors and opening the message centre go straight to that
 * callback. By default the up arrow is shown and back presses allow popping.
 */
package com.mitetro.tradie.android.ui.leadmanagement.callnow

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.mitetro.common.android.pojo.JobAssignment
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.OnBackPressedListener

abstract class SchedulePhoneCallFragment : HipFragment<SchedulePhoneCallPresenter>(),
        SchedulePhoneCallPresenter.Contract, OnBackPressedListener {

    internal var myJobAssignment: JobAssignment? = null
    internal var myCallBack: CallBack? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is CallBack) {
            myCallBack = context
        } else {
            val parent = parentFragment
            if (parent != null && parent is CallBack) {
                myCallBack = parent
            }
        }

        if (myCallBack == null) {
            // Thrown during attach so a host without the interface fails at once, rather than
            // every later callback call silently doing nothing.
            throw RuntimeException(context.toString() + " or a target fragment must implement SchedulePhoneCallFragment.CallBack")
        }
    }

    override fun onResume() {
        super.onResume()

        val compatActivity: AppCompatActivity = activity as AppCompatActivity
        val actionBar = compatActivity.supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun hideLoader() {
        myCallBack?.hideLoader()
    }

    override fun openMessageCentre() {
        myCallBack?.openMessageCentre()
    }

    override fun showLoader() {
        myCallBack?.showLoader()
    }

    override fun showErrorMessage(error: String) {
        myCallBack?.showErrorMessage(error)
    }

    /**
     * True lets the activity pop the back stack; subclasses return false to close the flow
     * instead.
     */
    override fun onBackPressed() = true

    interface CallBack {

        fun openMessageCentre()

        fun showErrorMessage(error: String)

        fun hideLoader()

        fun showLoader()

        fun openCallLaterOptionScreen()

        fun openCallLaterFreeTextScreen()
    }

}

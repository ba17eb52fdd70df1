/*
 * Hosts the scheduling flow for one job assignment, taken from the launching intent, and swaps its
 * fragments into a single placeholder. It implements the fragments' callback: loader and error
 * calls are handled here, and the call-later requests replace the current screen while keeping the
 * previous one on the back stack. openMessageCentre ends the activity with RESULT_OK. Back
 * handling asks the current fragment whether to pop a screen or finish.
 */
package com.mitetro.tradie.android.ui.leadmanagement.callnow

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.mitetro.common.android.pojo.JobAssignment
import com.mitetro.common.android.utils.FragmentUtils
import com.mitetro.common.android.utils.ViewUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.TradieActivity

class SchedulePhoneCallActivity : TradieActivity(), SchedulePhoneCallFragment.CallBack {

    companion object {
        const val INTENT_EXTRA_JOB_ASSIGNMENT = "INTENT EXTRA JOB ASSIGNMENT"
    }

    protected var myLoaderView: View? = null
    private var myJobAssigment: JobAssignment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentBase(R.layout.activity_base_toolbar)
        val contentView = ViewUtils.inflateWithProgressBar(this, R.layout.activity_phone_call_status, null)
        // Kept so showLoader and hideLoader can toggle it; both do nothing while it is null.
        myLoaderView = contentView.findViewById(R.id.loader_loading)

        setContentView(contentView)
        // Read before showCallStatusScreen, which throws if the intent lacked this extra.
        myJobAssigment = intent.getParcelableExtra(INTENT_EXTRA_JOB_ASSIGNMENT)
        showCallStatusScreen()
    }

    override fun checkPermission(permission: String, pid: Int, uid: Int): Int {
        return super.checkPermission(permission, pid, uid)
    }

    override fun showLoader() {
        if (myLoaderView != null)
            myLoaderView!!.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        if (myLoaderView != null)
            myLoaderView!!.visibility = View.GONE
    }

    override fun openMessageCentre() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showErrorMessage(error: String) {
        ViewUtils.showToastIfAdded(this, error)
    }

    override fun openCallLaterOptionScreen() {
        showCallLaterOptionScreen()
    }

    override fun openCallLaterFreeTextScreen() {
        showCallLaterFreeTextScreen()
    }

    override fun onBackPressed() {
        val fragments: List<Fragment> = supportFragmentManager.fragments
        // The first fragment in the manager must be a SchedulePhoneCallFragment or the cast
        // throws. On the status screen onBackPressed returns false, so the activity finishes. On a
        // later screen it returns true, and with one back-stack entry that screen is popped to
        // reveal the previous one.
        val current = fragments.first() as SchedulePhoneCallFragment
        if (current.onBackPressed() && supportFragmentManager.backStackEntryCount > 0)
            supportFragmentManager.popBackStack()
        else
            finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return false
    }

    private fun showCallStatusScreen() {
        val fragment: Fragment = CallStatusFragment.newInstance()
        val bundle = Bundle()
        bundle.putParcelable(INTENT_EXTRA_JOB_ASSIGNMENT, myJobAssigment!!)
        fragment.arguments = bundle
        // Added without a back-stack entry, so the status screen is the base of the flow.
        replaceFragment(fragment, false)
    }

    private fun showCallLaterOptionScreen() {
        val fragment: Fragment = CallLaterOptionFragment.newInstance()
        val bundle = Bundle()
        bundle.putParcelable(INTENT_EXTRA_JOB_ASSIGNMENT, myJobAssigment!!)
        fragment.arguments = bundle
        replaceFragment(fragment, true)
    }

    private fun showCallLaterFreeTextScreen() {
        val fragment: Fragment = CallLaterMessageFragment.newInstance()
        val bundle = Bundle()
        bundle.putParcelable(INTENT_EXTRA_JOB_ASSIGNMENT, myJobAssigment!!)
        fragment.arguments = bundle
        replaceFragment(fragment, true)
    }

    /**
     * addToBackStack decides whether a later back press can pop back to the screen being replaced.
     */
    private fun replaceFragment(fragment: Fragment, addToBackStack: Boolean = false) {
        FragmentUtils.replace(supportFragmentManager, R.id.schedule_phone_call_fragment_place_holder, fragment, addToBackStack)
    }
}

/*
 * Builds the payments screen as three tabs over a ViewPager. Tab titles are registered on
 * JobsSectionAdapter with addTab, and the adapter builds each page's JobPaymentsFragment by
 * position with a JobFilter and an empty-list message. The tab layout is attached with
 * setupWithViewPager, which takes its labels from getPageTitle.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.payments

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.mitetro.common.android.ui.TabLayoutHipagesButton
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.ui.TradieActivity
import java.util.ArrayList
import java.util.HashMap

class JobPaymentsActivity : TradieActivity() {
   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_payment_jobs_centre)
        setTitle(R.string.payments)

        // initializeViews runs after setContentView because its findViewById calls need the
        // inflated layout.
        initializeViews()
    }

    fun initializeViews() {
        val fm = supportFragmentManager
        val adapter = JobsSectionAdapter(fm)
        // The addTab order must match the position mapping in getItem: 0 All, 1 Requested, 2 Paid.
        // The tabs are added before setAdapter so that getCount already returns 3.
        adapter.addTab(JOB_PAYMENT_FILTER_ALL)
        adapter.addTab(JOB_PAYMENT_FILTER_REQUESTED)
        adapter.addTab(JOB_PAYMENT_FILTER_PAID)
        val viewPager: ViewPager = findViewById(R.id.paymentJobsViewPager)
        viewPager.setAdapter(adapter)
        val tabControl: TabLayoutHipagesButton = findViewById(R.id.paymentJobsTabLayout)
        tabControl.setupWithViewPager(viewPager)
    }

    /**
     * The page count and titles come from myTabNames, but the fragment for each page is chosen
     * only by its position.
     */
    inner class JobsSectionAdapter(fm: FragmentManager) : FragmentPagerAdapter(
        fm
    ) {
        private var myTabNames =
            ArrayList<String>()

        private val myFragmentsByName: HashMap<String, Fragment> =
            HashMap()

        fun addTab(tabName: String) {
            myTabNames.add(tabName)
        }

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment for a position. The
         * filter ordinal and the empty-list text travel into the new fragment's arguments.
         */
        override fun getItem(i: Int): Fragment {
            when (i) {
                0 -> return JobPaymentsFragment.Companion.newInstance(
                    JobFilter.ALL_PAYMENTS,
                    getString(R.string.empty_list_payments_all)
                )

                1 -> return JobPaymentsFragment.Companion.newInstance(
                    JobFilter.REQUESTED_PAYMENTS,
                    getString(R.string.empty_list_payments_requested)
                )

                2 -> return JobPaymentsFragment.Companion.newInstance(
                    JobFilter.PAID_PAYMENTS,
                    getString(R.string.empty_list_payments_paid)
                )

                else -> return JobPaymentsFragment.Companion.newInstance(
                    JobFilter.ALL_PAYMENTS,
                    getString(R.string.empty_list_payments_all)
                )
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return myTabNames[position]
        }

        override fun getCount(): Int {
            return myTabNames.size
        }
    }

    companion object {
        /**
         * These are the tab titles passed to addTab and returned by getPageTitle.
         */
        val JOB_PAYMENT_FILTER_ALL: String = "All"
        val JOB_PAYMENT_FILTER_REQUESTED: String = "Requested"
        val JOB_PAYMENT_FILTER_PAID: String = "Paid"
    }
}

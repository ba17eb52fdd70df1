/*
 * Shows the jobs centre for a job filter inside a React Native view. The first create call on an
 * id adds a JobsCentreFragment, and later calls pass the filter to the existing fragment.
 */
package com.mitetro.tradie.android.rn.packages.viewmanagers

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.facebook.react.bridge.ReactApplicationContext
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.jobcentre.JobsCentreFragment

class AcceptedViewManager(reactContext: ReactApplicationContext) :
    ReactViewManager(reactContext) {

    override fun getName() = "AcceptedViewManager"

    override fun createFragment(root: FrameLayout, viewId: Int) {
        // Defaults to ACCEPTED. A JobFilter in the activity intent under ACCEPTED_FILTER_NAME
        // overrides it, and an extra of another type throws on the cast.
        var jobFilter = JobFilter.ACCEPTED
        reactContext.currentActivity?.let { curActivity ->
            val extras = curActivity.intent
            if (extras.getSerializableExtra("ACCEPTED_FILTER_NAME") != null) {
                jobFilter = extras.getSerializableExtra("ACCEPTED_FILTER_NAME") as JobFilter
            }
        }

        if (canAddFragment(viewId)) {
            setupLayout(root.findViewById<View>(viewId) as ViewGroup)
            replaceView(viewId, JobsCentreFragment.newInstance(jobFilter))
        }

        // This flag was set by the canAddFragment call above, so a fragment added during this same
        // call is not filtered again.
        if (isFragmentLoaded) {
            val activity = reactContext.currentActivity as FragmentActivity
            val fragment = activity.supportFragmentManager.findFragmentByTag(viewId.toString())
            (fragment as? JobsCentreFragment)?.showFilterJobs(jobFilter)
        }
    }

}

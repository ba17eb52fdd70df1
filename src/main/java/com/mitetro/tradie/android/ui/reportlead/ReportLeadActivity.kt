/*
 * Hosts the web page for reporting a lead against one job assignment. onCreate reads the
 * assignment id from the launching intent, formats it into the report URL and shows a
 * ReportLeadFragment for the signed-in user. The fragment calls back through OnCallback when a
 * link asks to open lead settings. Events from the web page arrive through
 * LeadReportingWebInterface, where a report-success event makes JobsMgr refresh jobs. The activity
 * has to be started through newIntent, because onCreate needs the assignment id extra.
 */
package com.mitetro.tradie.android.ui.reportlead

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.ui.AuthenticatedWebViewFragment
import com.mitetro.common.android.ui.WebInterface
import com.mitetro.common.android.utils.FragmentUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.ui.TradieActivity
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsActivity

class ReportLeadActivity : TradieActivity(), ReportLeadFragment.OnCallback, AuthenticatedWebViewFragment.Callback {

    companion object {
        fun newIntent(context: Context, assignmentId: String): Intent {

            val intent = Intent(context, ReportLeadActivity::class.java)
            intent.putExtra(INTENT_EXTRA_JOB_ASSIGNMENT_ID, assignmentId)

            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_fragment_activity)

        val assignmentId = intent.getStringExtra(INTENT_EXTRA_JOB_ASSIGNMENT_ID)

        val userID = UserAccountMgr.getInstance().user.id
        // The `!!` throws if the activity was started without the assignment id extra.
        val url = getString(R.string.webview_report_lead).format(assignmentId!!)
        val webViewFragment = ReportLeadFragment.newInstance(userID, url)

        FragmentUtils.replace(supportFragmentManager, R.id.fragmentActivity_vgMain, webViewFragment)
    }

    override fun onOpenLeadSettings() {
        startActivity(Intent(this, LeadSettingsActivity::class.java))
        // Finishing here takes this screen off the task, so pressing back in lead settings does
        // not return to the report page.
        finish()
    }

    override fun getWebInterface(fragment: Fragment): WebInterface? {
        // Each call builds a fresh bridge object, which is harmless because the bridge keeps no
        // state of its own.
        return LeadReportingWebInterface()
    }

    inner class LeadReportingWebInterface : WebInterface {

        override fun getInterfaceName(): String = INTERFACE_NAME

        override fun send(event: String, response: JsonObject) {
            when (event) {
                // Only the success event is acted on, and every other event name from the page is
                // ignored.
                EVENT_REPORT_LEAD_SUCCESS -> { JobsMgr.getInstance().refreshJobs() }
            }
        }
    }
}

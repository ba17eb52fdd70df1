/*
 * Web view fragment that shows the lead-report page, with the user id and page URL passed in as
 * arguments. Between attach and detach it keeps the hosting activity as its OnCallback listener.
 * When a link's URL contains the lead-settings path, it asks that listener to open lead settings.
 */
package com.mitetro.tradie.android.ui.reportlead

import android.content.Context
import android.os.Bundle
import com.mitetro.common.android.ui.AuthenticatedWebViewFragment

class ReportLeadFragment : AuthenticatedWebViewFragment<ReportLeadPresenter>(), ReportLeadPresenter.Contract {

    companion object {
        @JvmStatic
        fun newInstance(userId: Int, reportLeadUrl: String): ReportLeadFragment {
            val fragment = ReportLeadFragment()

            // args
            val args = Bundle()
            args.putInt("USER_ID", userId)
            args.putString("ARG_WEBVIEW_URL", reportLeadUrl)
            fragment.arguments = args

            return fragment
        }
    }

    private var myActivityListener: OnCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created without a view model.
        myPresenter = ReportLeadPresenter(this, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Attaching to an activity that does not implement OnCallback fails at once, so deep links
        // are never dropped without notice.
        if (context !is OnCallback) {
            throw RuntimeException("$context must implement OnCallback")
        }

        myActivityListener = context
    }

    override fun onDetach() {
        super.onDetach()

        // The listener is cleared on detach, so a link handled afterwards reaches no activity
        // because of the `?.` call.
        myActivityListener = null
    }

    override fun handleDeepLinkURLIfAny(url: String) {

        // override to support deeplink into report lead domain
        when {
            // This is a substring match, so any URL that contains the path triggers it, including
            // one with a query string or other segments.
            url.contains(EDIT_LEAD_SETTINGS_DEEP_LINK) -> myActivityListener?.onOpenLeadSettings()
            else -> { /* do nothing */ }
        }
    }

    interface OnCallback {
        fun onOpenLeadSettings()
    }
}

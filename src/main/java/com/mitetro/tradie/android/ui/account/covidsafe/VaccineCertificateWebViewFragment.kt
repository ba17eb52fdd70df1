/*
 * Web view fragment for the certificate page that opens links to government sites in an outside
 * viewer instead of loading them in place.
 */
package com.mitetro.tradie.android.ui.account.covidsafe

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.mitetro.common.android.ui.AuthenticatedWebViewFragment
import com.mitetro.tradie.android.R

class VaccineCertificateWebViewFragment : AuthenticatedWebViewFragment<AddVaccineCertificatePresenter>() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        context ?: return false  // bail out if no context

        // Each check is null when url is null, hence the == true comparisons below.
        val isGovUrl = url?.contains(getString(R.string.webview_gov_au))
        val isHealthGovUrl = url?.contains(getString(R.string.webview_health_gov))

        if (url != null && (isGovUrl == true || isHealthGovUrl == true)) {  // link to gov web page clicked
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            // true marks the URL as handled here.
            return true
        } else {
            // All other links go through the base class handling.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }
}

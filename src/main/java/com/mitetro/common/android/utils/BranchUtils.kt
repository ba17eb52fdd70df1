/*
 * Sets up the Branch SDK at app start: it delays session initialization, attaches the Braze device
 * id as request metadata, and starts a Branch session for internal links. For other links,
 * initBranchListener launches the deep link at once. For internal links, it starts a session whose
 * callback derives a canonical URL through BranchUrlParamHandler, passes it to the listener when
 * it is non-blank, and then calls onLaunchDeepLink even on error.
 */
package com.mitetro.common.android.utils

import android.app.Activity
import android.content.Context
import com.braze.Braze
import com.mitetro.common.android.services.ErrorReportingMgr
import io.branch.referral.Branch

class BranchUtils
{
    // onSetDeepLinkUrl is called at most once per session and before onLaunchDeepLink.
    interface BranchInitListener
    {

        fun onSetDeepLinkUrl(url: String)

        fun onLaunchDeepLink()
    }

    companion object
    {

        const val PARAM_CANONICAL_URL = "\$canonical_url"
        const val PARAM_ORIGINAL_URL = "\$original_url"
        const val PARAM_CRITEO_DEEP_LINK_URL = "\$criteo_deep_link_url"
        const val PARAM_JOB_ID = "job_id"
        const val METADATA_TRACKING_ID = "\$braze_install_id"

        const val PARAM_MESSAGE = "message"
        const val PARAM_PAGE_TYPE = "page_type"
        const val PARAM_SITE_ID = "site_id"
        const val PARAM_USER_ID = "user_id"

        @JvmStatic
        fun delayInit()
        {
            // Tells Branch to wait for an explicit session start, which initBranchListener makes
            // through sessionBuilder().init().
            Branch.expectDelayedSessionInitialization(true)
        }

        @JvmStatic
        fun integrateBraze(context: Context)
        {
            val branchInstance = Branch.getInstance()
            // A missing instance is reported as a non-fatal error instead of throwing, and no
            // metadata is set.
            if (branchInstance == null)
            {
                ErrorReportingMgr.logNonFatalError(NullPointerException("Branch instance is not available this time. Failed braze integration."))
            }
            else
            {
                branchInstance.setRequestMetadata(
                    METADATA_TRACKING_ID,
                    Braze.getInstance(context).deviceId
                )
            }
        }

        @JvmStatic
        fun initBranchListener(
            isInternalLink: Boolean,
            intentData: String,
            listener: BranchInitListener,
            activity: Activity
        )
        {
            // intentData is stored as request metadata and also serves as the referring URL whose
            // query parameters are copied onto the canonical URL.
            if (isInternalLink)
            {
                val branch = Branch.getInstance()
                branch.setRequestMetadata(
                    PARAM_CRITEO_DEEP_LINK_URL,
                    intentData
                )

                Branch.sessionBuilder(activity).withCallback(
                        branchReferralInitListener(intentData, listener)
                    )
                    .withData(activity.intent?.data)
                    .init()
            }
            else
            {
                listener.onLaunchDeepLink()
            }
        }

        private fun branchReferralInitListener(
            intentData: String,
            listener: BranchInitListener
        ): Branch.BranchReferralInitListener
        {
            return Branch.BranchReferralInitListener { jsonObject, error ->
                if (error == null)
                {
                    val canonicalUrl = BranchUrlParamHandler().getCanonicalUrlWithParams(
                        jsonObject,
                        intentData
                    )
                    if (!canonicalUrl.isNullOrBlank())
                    {
                        listener.onSetDeepLinkUrl(canonicalUrl)
                    }
                }
                // Runs whether or not Branch returned an error or a URL, so navigation continues
                // in both cases.
                listener.onLaunchDeepLink()
            }
        }
    }
}

/*
 * Maps deep link paths, given in the BranchDeepLink and TradieDeepLink annotations on each
 * function, to what the app should open for them. Every function except launchMainActivity builds
 * an optional target Intent and hands it to createTaskStack. That method always puts exactly one
 * intent on a new stack: MainActivity when the application is loaded and a user is logged in,
 * otherwise SplashActivity. The target rides inside that first intent as the extra
 * INTENT_EXTRA_DEEP_LINK, so the stack never starts it directly. Functions given a Bundle read
 * named link values from it.
 */
package com.mitetro.tradie.android.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.core.app.TaskStackBuilder

import com.mitetro.common.android.AppLoadState
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.ui.AuthenticatedWebViewActivity
import com.mitetro.common.android.ui.newsfeed.NewsFeedActivity
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.rn.ui.main.MainActivity
import com.mitetro.tradie.android.ui.MyReviewAuthenticatedWebViewFragment
import com.mitetro.tradie.android.ui.SplashActivity
import com.mitetro.tradie.android.ui.account.covidsafe.VaccineCertificateWebViewActivity
import com.mitetro.tradie.android.ui.account.covidsafe.VaccineCertificateWebViewFragment
import com.mitetro.tradie.android.ui.account.pause.PauseInfoActivity
import com.mitetro.tradie.android.ui.account.pause.PauseInfoSource
import com.mitetro.tradie.android.ui.billing.invoicelist.InvoicesActivity
import com.mitetro.tradie.android.ui.billing.managecreditcards.ManageCreditCardsActivity
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsActivity
import com.mitetro.tradie.android.ui.messagecentrebird.messages.TradieMessagesActivity
import com.mitetro.tradie.android.ui.tradieprofile.AddProfilePhotosActivity

object TradieDeepLinkIntents {

    private const val MAIN_BRANCH_PROFILE = "/profile"
    private const val MAIN_BRANCH_UNKNOWN = "/{id}"
    /**
     * The placeholder name channelUrl is the key launchMessage reads back from its extras Bundle.
     */
    private const val OPEN_MESSAGE = "/open-message/channelUrl={channelUrl}"
    private const val MAIN_AUTO_LOGIN = "/auth/{id}/{key}/"
    private const val LAUNCH_APP = "/launch"

    private const val LEAD_SETTINGS_LINK = "/lead-settings"
    private const val NEWS_FEED_LINK = "/newsfeed"
    private const val COVID_SAFE_STEPS = "/covid_safe/steps"
    private const val INVOICE_LIST = "/account/billing"
    private const val MANAGE_CREDIT_CARD = "/account/credit-card"
    private const val REVIEW = "/review"

    /**
     * jid and jaid are named placeholders, but launchNewLead does not read them.
     */
    private const val LEAD = "/lead/jid={jid}/jaid={jaid}"
    private const val USAGE_SCREEN = "/account/usagev4"
    private const val PAYMENTS = "/payments"

    private const val ACCOUNT_PAUSE_INFO = "/pause-account-information"

    /**
     * Returns the first intent itself rather than a TaskStackBuilder, so the auto-login, launch
     * and {id} paths open MainActivity or SplashActivity with no deep link extra.
     */
    @BranchDeepLink(MAIN_BRANCH_UNKNOWN)
    @TradieDeepLink(MAIN_AUTO_LOGIN, LAUNCH_APP)
    @JvmStatic
    fun launchMainActivity(context: Context) = getFirstIntent(context)

    @BranchDeepLink(MAIN_BRANCH_PROFILE)
    @TradieDeepLink(MAIN_BRANCH_PROFILE)
    @JvmStatic
    fun launchEditTradieProfileActivity(context: Context): TaskStackBuilder {
        val intent = Intent(context, AddProfilePhotosActivity::class.java)
        return createTaskStack(context, intent)
    }

    @BranchDeepLink(USAGE_SCREEN)
    @TradieDeepLink(USAGE_SCREEN)
    @JvmStatic
    fun launchUsageScreenActivity(context: Context): TaskStackBuilder {
        // The title and address come from string resources, and the user id is read from
        // UserAccountMgr when the link is handled, not when it was created.
        return Intent(context, AuthenticatedWebViewActivity::class.java)
                .apply {
                    putExtra("TITLE", context.getString(R.string.my_usage))
                    putExtra("URL", context.getString(R.string.webview_new_usage))
                    putExtra("USER_ID", UserAccountMgr.getInstance().user.id)
                }
                .let { intent -> createTaskStack(context, intent) }
    }

    @BranchDeepLink(LEAD_SETTINGS_LINK)
    @TradieDeepLink(LEAD_SETTINGS_LINK)
    @JvmStatic
    fun launchLeadSettings(context: Context): TaskStackBuilder {
        val intent = Intent(context, LeadSettingsActivity::class.java)
        return createTaskStack(context, intent)
    }

    @BranchDeepLink(NEWS_FEED_LINK)
    @TradieDeepLink(NEWS_FEED_LINK)
    @JvmStatic
    fun launchNewsFeed(context: Context): TaskStackBuilder {
        val intent = Intent(context, NewsFeedActivity::class.java)
        return createTaskStack(context, intent)
    }

    @BranchDeepLink(COVID_SAFE_STEPS)
    @TradieDeepLink(COVID_SAFE_STEPS)
    @JvmStatic
    fun launchCovidSafePage(context: Context): TaskStackBuilder {
        return Intent(context, VaccineCertificateWebViewActivity::class.java)
                .apply {
                    putExtra("TITLE", "")
                    putExtra("URL", context.getString(R.string.webview_add_vaccine_certificate))
                    putExtra("USER_ID", UserAccountMgr.getInstance().user.id)
                    // A Class is Serializable, so the fragment type can travel in the Intent; the
                    // review link passes its own fragment the same way.
                    putExtra("FRAGMENT_CLASS", VaccineCertificateWebViewFragment::class.java)
                }
                .let { intent -> createTaskStack(context, intent) }
    }

    @BranchDeepLink(INVOICE_LIST)
    @TradieDeepLink(INVOICE_LIST)
    @JvmStatic
    fun launchInvoiceList(context: Context): TaskStackBuilder {
        val intent = Intent(context, InvoicesActivity::class.java)
        return createTaskStack(context, intent)
    }

    @BranchDeepLink(MANAGE_CREDIT_CARD)
    @TradieDeepLink(MANAGE_CREDIT_CARD)
    @JvmStatic
    fun launchManageCreditCard(context: Context): TaskStackBuilder {
        val intent = Intent(context, ManageCreditCardsActivity::class.java)
        return createTaskStack(context, intent)
    }

    @BranchDeepLink(ACCOUNT_PAUSE_INFO)
    @TradieDeepLink(ACCOUNT_PAUSE_INFO)
    @JvmStatic
    fun launchPauseInfo(context: Context, extras: Bundle): TaskStackBuilder {
        // Only the exact value "banner" under "source" gives BANNER; any other text, or a missing
        // key (null), gives PUSH.
        val isPayment = extras.getString("source")
        val source = if (isPayment == "banner") PauseInfoSource.BANNER else PauseInfoSource.PUSH
        return PauseInfoActivity.getStartActivityIntent(context, source).let { createTaskStack(context, it) }
    }

    @BranchDeepLink(PAYMENTS)
    @TradieDeepLink(PAYMENTS)
    @JvmStatic
    fun launchPaymentTab(context: Context): TaskStackBuilder {
        // An implicit intent with no named component: the SWITCH_TAB action plus a data Uri parsed
        // from the payments tab name, nested as the deep link extra like any other target.
        val intent = Intent("com.mitetro.tradie.android.SWITCH_TAB", Uri.parse(MainActivity.TabName.PAYMENTS.tabName))
        return createTaskStack(context, intent)
    }

    @TradieDeepLink(OPEN_MESSAGE)
    @JvmStatic
    fun launchMessage(context: Context, extras: Bundle): TaskStackBuilder {
        val channelUrl = extras.getString("channelUrl")
        // If channelUrl is missing or TradieMessagesActivity returns no intent, intent stays null
        // and only the first screen opens, with no extra. Otherwise the action and data overwrite
        // whatever the messages intent had and point it at the messages tab.
        val intent = channelUrl?.let { url ->
            TradieMessagesActivity.getStartActivityIntent(context, url, "")?.apply {
                action = "com.mitetro.tradie.android.SWITCH_TAB"
                data = Uri.parse(MainActivity.TabName.MESSAGES.tabName)
            }
        }
        return createTaskStack(context, intent)
    }

    @TradieDeepLink(REVIEW)
    @JvmStatic
    fun launchReview(context: Context): TaskStackBuilder {
        return Intent(context, AuthenticatedWebViewActivity::class.java)
                .apply {
                    putExtra("TITLE", context.getString(R.string.my_reviews))
                    putExtra("URL", context.getString(R.string.webview_reviews))
                    putExtra("USER_ID", UserAccountMgr.getInstance().user.id)
                    putExtra("FRAGMENT_CLASS", MyReviewAuthenticatedWebViewFragment::class.java)
                }
                .let { intent -> createTaskStack(context, intent) }
    }

    /**
     * extras is never read and no target is built, so a lead link only opens the first screen.
     */
    @TradieDeepLink(LEAD)
    @JvmStatic
    fun launchNewLead(context: Context, extras: Bundle) = createTaskStack(context, null)

    /**
     * A context whose application is not a HipApplication gets SplashActivity without
     * FLAG_ACTIVITY_CLEAR_TOP. Otherwise MainActivity is chosen only when appLoadState is not
     * NOT_LOADED and the user is logged in. For example, a loaded app with a logged-out user still
     * gets SplashActivity, this time with CLEAR_TOP.
     */
    private fun getFirstIntent(context: Context): Intent {
        val userAccountMgr = UserAccountMgr.getInstance()
        val application = context.applicationContext as? HipApplication
                ?: return Intent(context, SplashActivity::class.java)
        return if (application.appLoadState != AppLoadState.NOT_LOADED && userAccountMgr.isUserLoggedIn) {
            MainActivity.getStartActivityIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        } else {
            (Intent(context, SplashActivity::class.java)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    /**
     * Calls getFirstIntent on every call, so login and load state are checked when the link is
     * handled. The target is stored as a Parcelable extra, not added as a second stack entry. A
     * null target just leaves the extra off.
     */
    private fun createTaskStack(context: Context, intent: Intent?): TaskStackBuilder {
        val taskStackBuilder = TaskStackBuilder.create(context)
        val firstIntent = getFirstIntent(context)
        intent?.let {
            firstIntent.putExtra("INTENT_EXTRA_DEEP_LINK", intent)
        }
        taskStackBuilder.addNextIntent(firstIntent)
        return taskStackBuilder
    }

}

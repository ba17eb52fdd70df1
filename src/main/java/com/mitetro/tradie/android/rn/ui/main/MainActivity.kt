/*
 * Hosts the React Native tabs screen and forwards native events to the JavaScript side as named
 * events through sendEventToRN, including badge updates from job changes, tab switches from the
 * invites, account and web fragments, logout, and the bank-details banner. onCreate and
 * onNewIntent both open a deep-link target nested in the current intent, and onNewIntent first
 * stores the new intent so that step and the Branch session read it. Logged-in users also get an
 * upgrade-prompt check backed by a server call and a stored last-shown version, feedback setup and
 * a message-centre connection. Job listening lasts only from onResume to onPause. Upgrade dialog
 * buttons are routed back through onPositiveClick and onNegativeClick by the dialog's tag.
 */
package com.mitetro.tradie.android.rn.ui.main

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.Settings
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.facebook.react.bridge.Arguments
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.checkPermissionHasFullAccess
import com.mitetro.common.android.pojo.UpgradePromptVersion
import com.mitetro.common.android.services.ApiService
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.services.MessageMgr
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.AuthenticatedWebViewFragment
import com.mitetro.common.android.ui.DialogInteraction
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.common.android.ui.WebInterface
import com.mitetro.common.android.utils.SharedPrefereneceMgr
import com.mitetro.common.android.utils.hasPermission
import com.mitetro.tradie.android.BuildConfig
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.TradieApplication
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.pojo.QualtricsDataSource
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.pojo.TradieJobAssignment.AssignmentStatus
import com.mitetro.tradie.android.pojo.TradieJobAssignment.JobStatus
import com.mitetro.tradie.android.pojo.WebNavigateEvent
import com.mitetro.tradie.android.rn.ui.BaseReactNativeActivity
import com.mitetro.tradie.android.rn.ui.RNSplashScreen
import com.mitetro.tradie.android.rn.ui.event.SwitchTabEvent
import com.mitetro.tradie.android.rn.ui.event.UpdateBadgeEvent
import com.mitetro.tradie.android.rn.ui.event.sendEventToRN
import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.account.AccountFragment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.InvitesFragment
import com.mitetro.tradie.android.ui.onboarding.main.OnboardingMainActivity
import io.branch.rnbranch.RNBranchModule

/** Web. */
private const val LEGACY_TAB_LEADS = "Leads"

/** Upgrade dialog. */
private const val TAG_UPGRADE_PROMPT_DIALOG = "UpgradePromptDialog"

/**
 * Root activity for react native app.
 */
class MainActivity : BaseReactNativeActivity(), AuthenticatedWebViewFragment.Callback, InvitesFragment.OnCallback,
        AccountFragment.OnCallback, JobsMgr.JobsListener, DialogInteraction {

    /**
     * Tab labels; tabName is the string sent in badge and tab-switch events, as in
     * UpdateBadgeEvent.create(TabName.INVITES.tabName, true).
     */
    enum class TabName(val tabName: String) {
        ACCEPTED("Accepted"),
        INVITES("Invites"),
        MESSAGES("Messages"),
        ACCOUNT("Account"),
        PAYMENTS("Payments")
    }

    companion object {

        /**
         * Event name that TabsWebInterface.send matches before parsing the params as a
         * WebNavigateEvent.
         */
        const val EVENT_NAVIGATE = "NAVIGATE"

        const val INTENT_EXTRA_TAB_NAME = "TAB_NAME"
        /**
         * Action marking a nested deep-link target as a tab switch; the target's data string
         * carries the tab name.
         */
        const val INTENT_EXTRA_SWITCH_TAB_ACTION = "com.mitetro.tradie.android.SWITCH_TAB"
        const val INTENT_EXTRA_ACCEPTED_JOB_FILTER = "ACCEPTED_FILTER_NAME"
        const val INTENT_EXTRA_FROM_NOTIFICATION = "FROM_NOTIFICATION"
        const val INTENT_EXTRA_DEEP_LINK = "INTENT_EXTRA_DEEP_LINK"

        /**
         * Name returned by TabsWebInterface.getInterfaceName.
         */
        const val INTERFACE_NAME = "WebViewJavascriptBridge"

        /**
         * With NEW_TASK and CLEAR_TOP, any activities above an existing MainActivity in its task
         * are cleared when this intent is started.
         */
        fun getStartActivityIntent(context: Context): Intent =
                Intent(context, MainActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // Records the launch version code on every creation, whether or not a user is logged in.
        SharedPrefereneceMgr.updateLastLaunchVersionCode(this@MainActivity)
        setupOverlayPermission()

        // The upgrade check, feedback setup and message-centre connection run only for a logged-in
        // user and only on creation, not on each resume.
        if (UserAccountMgr.getInstance().isUserLoggedIn) {
            tryShowUpgradeDialog()
            setupQualtrics()
            getAppServicesComponent().messageCentreSyncer.connect()
        }
        // Runs last, so the deep-link target starts after the logged-in setup above has begun.
        openDeepLink()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start and passes the current intent's data, which onNewIntent keeps up to
        // date through setIntent.
        RNBranchModule.initSession(intent.data, this)
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so job updates reach onJobUpdatesReceived only while
        // this screen is resumed.
        JobsMgr.getInstance().addJobListener(this)
        if (UserAccountMgr.getInstance().isUserLoggedIn) {
            // Runs on every resume, so the banner is shown or hidden again each time the screen
            // comes back.
            processPaymentDetailsNotification()
            processOnBoarding()
        }
    }

    override fun onPause() {
        super.onPause()
        JobsMgr.getInstance().removeJobListener(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without setIntent, openDeepLink and onStart would keep reading the intent that first
        // created the activity.
        setIntent(intent)
        intent?.also { RNBranchModule.onNewIntent(it) }
        openDeepLink()
    }

    /**
     * Opens the target TradieDeepLinkIntents nests in this screen's intent: a switch-tab target (data: the tab's
     * name) is sent to JS as switchToTab, and the screen it names, if any, opens too.
     */
    private fun openDeepLink() {
        // No nested target means there is nothing to open.
        val target = intent.getParcelableExtra<Intent>(INTENT_EXTRA_DEEP_LINK) ?: return
        // Removing the extra means a later call against this same intent object finds nothing and
        // returns early.
        intent.removeExtra(INTENT_EXTRA_DEEP_LINK)
        if (target.action == INTENT_EXTRA_SWITCH_TAB_ACTION) {
            // A switch-tab target must carry data; with a null data string the !! throws.
            sendEventToRN(reactInstanceManager, SwitchTabEvent.create(target.dataString!!))
            // A tab-switch target without a component only switches the tab.
            if (target.component == null) return
        }
        // Clears the four URI-grant flags and keeps all other flags; for example NEW_TASK plus
        // GRANT_READ_URI_PERMISSION becomes just NEW_TASK.
        target.flags = target.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
        // If no activity resolves, the null package differs from packageName, so only targets
        // resolving to an activity in this app's own package are started.
        if (target.resolveActivity(packageManager)?.packageName != packageName) return
        startActivity(target)
    }

    override fun onLoadApp() {
        super.onLoadApp()
        RNSplashScreen.show(this)
    }

    /**
     * Returns a fresh TabsWebInterface for every fragment and does not use the fragment argument.
     */
    override fun getWebInterface(fragment: Fragment): WebInterface? =
            TabsWebInterface()

    /**
     * Stops at the first invited, available assignment that is new or a reminder, so each batch
     * sends at most one Invites badge event.
     */
    override fun onJobUpdatesReceived(assignments: MutableList<out TradieJobAssignment>) {
        for (jobAssignment in assignments) {
            if (jobAssignment.assignmentStatus == AssignmentStatus.INVITED &&
                    jobAssignment.jobStatus == JobStatus.AVAILABLE &&
                    (jobAssignment.isNew || jobAssignment.isReminder)) {
                val reactInstanceManager = reactInstanceManager

                sendEventToRN(reactInstanceManager, UpdateBadgeEvent.create(TabName.INVITES.tabName, true))
                break
            }
        }
    }

    // From invites fragment.
    override fun showLeads(filter: JobFilter) {
        // Send params.
        val params = Arguments.createMap()
        // The filter's apiValue is passed to JS under the "filter" key alongside the tab switch.
        params.putString("filter", filter.apiValue)

        // Navigate to Accepted tab.
        val reactInstanceManager = reactInstanceManager
        sendEventToRN(reactInstanceManager, SwitchTabEvent.create(TabName.ACCEPTED.name, params))
    }

    // From account fragment.
    override fun onActionClicked(accountItem: AccountFragment.AccountItem) {
        // Only the onboarding account item reacts; the Invites switch is posted to the main looper
        // with a 500 ms delay.
        if (accountItem.titleRes == R.string.onboarding_accounts_item_title) {
            Handler(Looper.getMainLooper()).postDelayed({
                val reactInstanceManager = reactInstanceManager
                sendEventToRN(reactInstanceManager, SwitchTabEvent.create(TabName.INVITES.tabName))
            }, 500)
        }
    }

    override fun onLogout() {
        val reactInstanceManager = reactInstanceManager
        // Sends the bare event name "onLogout" with no payload.
        sendEventToRN(reactInstanceManager, "onLogout")
    }

    inner class TabsWebInterface : WebInterface {
        override fun send(name: String?, params: JsonObject?) {
            // Only EVENT_NAVIGATE is handled; any other name, including null, is ignored.
            when (name) {
                EVENT_NAVIGATE -> {
                    val event = Gson().fromJson(params, WebNavigateEvent::class.java)
                    // Mostly listen for the "Leads" navigation event to navigate to the Accepted tab.
                    if (event.primaryNavigation == LEGACY_TAB_LEADS) {
                        val reactInstanceManager = reactInstanceManager
                        sendEventToRN(reactInstanceManager, SwitchTabEvent.create(TabName.ACCEPTED.name))
                    }
                }
            }
        }

        override fun getInterfaceName(): String {
            return INTERFACE_NAME
        }
    }

    private fun setupQualtrics() {
        val feedbackHandler = getAppServicesComponent().qualtricsFeedbackHandler
        val projectId = getString(R.string.qualtrics_project_id)
        val brandId = getString(R.string.qualtrics_brand_id)
        val interceptId = getString(R.string.qualtrics_intercept_id)
        // The three ids are read from string resources and passed with the fixed label "Tradie"
        // and a new QualtricsDataSource.
        feedbackHandler.setup(projectId, brandId, interceptId, "Tradie", this, QualtricsDataSource())
    }

    private fun processPaymentDetailsNotification() {
        // The feature counts as enabled unless the user has full access to the
        // HIPAY_PAYMENT_FEATURE_DISABLED permission.
        val hasHiPayEnabled = !checkPermissionHasFullAccess(TradiePermissions.HIPAY_PAYMENT_FEATURE_DISABLED)
        // The banner needs both the account flag and the enabled feature; if either fails, an
        // explicit hide event is sent.
        if (UserAccountMgr.getInstance().isShowAccountBanner && hasHiPayEnabled) {
            showBankDetailsNotification()
        } else {
            hideBankDetailsNotification()
        }
    }

    private fun processOnBoarding() {
        val tradieApplication = (application as TradieApplication)
        val user = getAppServicesComponent().userAccountMgr.user
        // Onboarding opens only when all four checks pass: the permission, a non-null user, the
        // application-level not-yet-shown flag, and the user's own shouldShowOnboardingScreen.
        if (hasPermission(TradiePermissions.TRADIE_ONBOARDING) &&
                user != null &&
                !tradieApplication.hasOnboardingBeenShown() &&
                user.shouldShowOnboardingScreen()) {
            // The attribution event is tracked before the onboarding activity is started.
            trackAttributionEvent("viewed in app onboarding screen on login")
            startActivity(OnboardingMainActivity.getStartActivityIntent(this, true))
        }
    }

    /**
     * Requests the overlay permission on debug builds (Android 6+).
     */
    @SuppressLint("InlinedApi")
    private fun setupOverlayPermission() {
        // Settings.canDrawOverlays exists only from API 23, hence the version gate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only debug builds that lack overlay permission are sent to the system settings
            // screen.
            if (BuildConfig.BUILD_TYPE == "debug" && !Settings.canDrawOverlays(this)) {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
                // Registration happens from onCreate, before the activity is started, as the
                // activity-result API requires; the result callback is empty.
                val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
                activityResultLauncher.launch(intent)
            }
        }
    }

    // --RNUpgrade functionality.

    override fun onPositiveClick(dialogTag: String, userData: Parcelable?) {
        // Only the upgrade prompt's tag is handled here; other dialog tags are ignored.
        when (dialogTag) {
            TAG_UPGRADE_PROMPT_DIALOG -> {
                val appPackageName = packageName
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                } catch (anfe: ActivityNotFoundException) {
                    // Used when no installed app handles the market scheme, so the store page
                    // opens in a browser instead.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")))
                }

                // The "Update Now" press is tracked after the store intent has been launched.
                trackPressButton(
                        TradieEventCategory.UPGRADE_AVAILABLE,
                        TradieEventAction.UPGRADE_DIALOGUE,
                        "Update Now",
                        PlatformFeatureContext().addValues(EventPlatformContext.APP.toString(), EventPlatformContext.UPGRADE.toString()))
            }
        }
    }

    override fun onNegativeClick(dialogTag: String, userData: Parcelable?) {
        when (dialogTag) {
            TAG_UPGRADE_PROMPT_DIALOG -> {
                // The "No Thanks" press is only tracked; the prompt stays suppressed because its
                // version was already stored when it was shown.
                trackPressButton(
                        TradieEventCategory.UPGRADE_AVAILABLE,
                        TradieEventAction.UPGRADE_DIALOGUE,
                        "No Thanks",
                        PlatformFeatureContext().addValues(EventPlatformContext.APP.toString(), EventPlatformContext.UPGRADE.toString()))
            }
        }
    }

    private fun showBankDetailsNotification() {
        val reactInstanceManager = reactInstanceManager
        sendEventToRN(reactInstanceManager, "showBankDetailsNotification")
    }

    private fun hideBankDetailsNotification() {
        val reactInstanceManager = reactInstanceManager
        sendEventToRN(reactInstanceManager, "hideBankDetailsNotification")
    }

    private fun tryShowUpgradeDialog() {
        // Skip the upgrade check when launched from a notification
        val isFromNotification = intent.getBooleanExtra(INTENT_EXTRA_FROM_NOTIFICATION, false)
        // A launch from a notification skips the server request entirely.
        if (!isFromNotification) {
            // Asynchronous request; a failure is only logged, and the callback below acts only on
            // a successful response.
            ApiService.getUpgradePromptVersion()
                    .setFailedListener { e ->
                        Log.e(MessageMgr::class.java.simpleName, "Failed to get upgrade prompt version from the server [$e]")
                    }
                    .enqueue<UpgradePromptVersion> { base ->
                        // Checks to see if an update is available
                        if (base.wasSuccessful()) {
                            val serverUpgradeVersion = base.data
                            // Has the user seen the upgrade prompt before?
                            val shownVersion = SharedPrefereneceMgr.getLastUpgradePromptVersion()
                            // Server may have responded with null, so make sure to check for null
                            if (serverUpgradeVersion != null && shownVersion != serverUpgradeVersion.appVersion) {
                                // Get version code
                                try {
                                    // getPackageInfo can throw NameNotFoundException, which is
                                    // caught below and reported as a non-fatal error.
                                    val packageInfo = packageManager.getPackageInfo(packageName, 0)
                                    // Update the last upgrade prompt version that was shown
                                    SharedPrefereneceMgr.setLastUpgradePromptVersion(serverUpgradeVersion.appVersion)
                                    // Check server version against current app version
                                    if (packageInfo.versionCode < serverUpgradeVersion.appVersion) {
                                        ErrorReportingMgr.addEventNegativeButton(MainActivity::class.java, "R.string.no_thanks", R.string.no_thanks)

                                        with(HipagesDialog.Builder()) {
                                            setTitle(R.string.updates_available)
                                            setDesc(R.string.upgrade_available_description)
                                            setPositiveBtnText(R.string.upgrade)
                                            setNegativeBtnText(R.string.no_thanks)
                                            // The dialog is shown with TAG_UPGRADE_PROMPT_DIALOG,
                                            // which is the tag onPositiveClick and onNegativeClick
                                            // match on.
                                            show(this@MainActivity, TAG_UPGRADE_PROMPT_DIALOG)
                                        }

                                        // The dialog view is tracked only when the dialog is
                                        // actually shown.
                                        trackItem(
                                                TradieEventCategory.UPGRADE_AVAILABLE,
                                                TradieEventAction.UPGRADE_DIALOGUE,
                                                "View Dialogue",
                                                PlatformFeatureContext().addValues(EventPlatformContext.APP.toString(), EventPlatformContext.UPGRADE.toString()))
                                    }
                                } catch (e: PackageManager.NameNotFoundException) {
                                    ErrorReportingMgr.logNonFatalError("Upgrade prompt failed to get current version", e)
                                }
                            }
                        }
                    }
        }
    }

    private fun updateTabBadge(tab: String, addBadge: Boolean) {
    }
}

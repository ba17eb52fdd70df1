/*
 * Shows the invited-jobs list together with a credit balance banner, an ABN banner, account-paused
 * cards and a single promotional feed card. onCreate builds the InvitesPresenter around a lazily
 * created InvitesViewModel and registers its observables. The presenter then drives the screen by
 * calling the InvitesContract overrides here, and user actions go back to the presenter. Most
 * overrides look views up through requireView(), so they work only while the fragment's view
 * exists. The fragment must be attached to an activity or parent fragment that implements
 * OnCallback, which it uses to switch the list to the hired filter.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.invites

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.mitetro.client.tracking.EventTracking.CustomMapContext
import com.mitetro.client.tracking.EventTracking.EventContext
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.EventScreenNames
import com.mitetro.common.android.track.MessageCentreOptimizelyContext
import com.mitetro.common.android.track.context.AccountContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.trackapi.ApiAction
import com.mitetro.common.android.trackapi.ApiCategory
import com.mitetro.common.android.trackapi.ApiLabel
import com.mitetro.common.android.trackapi.ApiTracker
import com.mitetro.common.android.ui.AuthenticatedWebViewActivity
import com.mitetro.common.android.ui.GridLayoutManagerWithSmoothScroller
import com.mitetro.common.android.utils.DateUtils
import com.mitetro.common.android.utils.ViewUtils
import com.mitetro.common.android.widgets.FontableTextView
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerLeadManagementComponent
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.pojo.JobsFeedAd
import com.mitetro.tradie.android.pojo.LeadCreditsData
import com.mitetro.tradie.android.pojo.PayWallType
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.track.JobsFeedAdContext
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.leadmanagement.LeadFunctionPluginFragment
import com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer.LeadPackOfferDialog
import com.mitetro.tradie.android.ui.leadmanagement.LeadPriceFeedbackDialog
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobDetailsPresenter
import com.mitetro.tradie.android.ui.messagecentrebird.messages.TradieMessagesActivity
import com.mitetro.tradie.android.ui.paywall.PayWallActivity
import com.mitetro.tradie.android.ui.tradieprofile.AddProfilePhotosActivity

import java.io.IOException
import java.net.UnknownHostException
import java.util.Calendar
import java.util.concurrent.TimeUnit

class InvitesFragment : LeadFunctionPluginFragment<InvitesPresenter>(), InvitesPresenter.InvitesContract {

    /**
     * Host that receives tab switches. It is resolved in onAttach, cleared in onDetach, and
     * checked for null in navigateToHiredTab so that a call arriving after detach does nothing.
     */
    private var myListener: OnCallback? = null
    /**
     * Day threshold used by setCreditBalanceInfoText to decide when the value cap end date is
     * close enough to replace the other credit info messages.
     */
    private var NUMBER_OF_DAYS_IN_MONTH: Int = 30

    companion object {
        fun newInstance(): InvitesFragment {
            return InvitesFragment()
        }
    }

    interface OnCallback {
        fun showLeads(jobFilter: JobFilter)
    }

    /**
     * The model is built on first access, which happens in onCreate. ViewModelProviders keeps it
     * in this fragment's store and calls the factory only when no model is stored yet. The factory
     * gets the model from a Dagger component fixed to the INVITED filter and runs initialise and
     * updateFreeLeadsValues before returning it.
     */
    private val myViewModel: InvitesViewModel by lazy {
        ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val component = DaggerLeadManagementComponent.builder().withFilter(JobFilter.INVITED).build()
                val model = component.invitesViewModel
                model.initialise()
                model.updateFreeLeadsValues()
                return model as T
            }
        }).get(InvitesViewModel::class.java)
    }

    init {
        // Sets the event category that the base class uses for this screen's tracking.
        myEventCategory = EventCategoryImpl.LEAD_MANAGEMENT
    }

    private var myLayoutManager: GridLayoutManager? = null
    /**
     * Reset to false in showJobsFeedAds when a new ad arrives while the top of the list is not in
     * view.
     */
    private var myIsAdViewReported: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Create presenter
        myPresenter = InvitesPresenter(this, myViewModel, JobsMgr.getInstance())
        (myPresenter as InvitesPresenter).registerObservables()
    }

    override fun createJobAdapter(presenter: JobDetailsPresenter) {
        // The cast requires the base class to pass an InvitesPresenter. The adapter starts with an
        // empty list and gets the base class's screenHeight.
        myAdapter = InviteJobsAdapter(presenter as InvitesPresenter, ArrayList(), screenHeight)
    }

    // Inflate the layout for this fragment
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        // Inflates the invites layout through ViewUtils.inflateWithProgressBar rather than
        // inflating it directly with the inflater.
        return ViewUtils.inflateWithProgressBar(activity, R.layout.fragment_job_invites,
                container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // These base-class fields are assigned before super.onViewCreated runs, so they are
        // already set when the base implementation executes.
        myEmptyView = requireView().findViewById(R.id.invites_emptyView)
        myJobRecyclerView = requireView().findViewById(R.id.invites_recList)
        myRefreshBubble = requireView().findViewById(R.id.invites_vgRefresh)

        super.onViewCreated(view, savedInstanceState)

        (requireView().findViewById<View>(R.id.invites_lblNoJobsTitle) as FontableTextView).setText(
                R.string.empty_list_title_leads)
        (requireView().findViewById<View>(R.id.invites_lblNoJobs) as FontableTextView).setText(
                R.string.empty_list_leads)
        (requireView().findViewById<View>(R.id.invites_ImgNoJobs) as ImageView).setImageResource(
                R.drawable.ic_no_new_leads_60dp)

        // A one-column grid. showJobsFeedAds later reads its last visible position to decide
        // whether the ad card counts as seen.
        myLayoutManager = GridLayoutManagerWithSmoothScroller(context, 1)
        (requireView().findViewById<View>(R.id.invites_recList) as RecyclerView).layoutManager = myLayoutManager
        (requireView().findViewById<View>(R.id.invites_recList) as RecyclerView).adapter = myAdapter
        (requireView().findViewById<View>(R.id.invites_recList) as RecyclerView).itemAnimator = DefaultItemAnimator()

        setupAbnBanner()
    }

    override fun onResume() {
        // Lead credits are requested again on every resume, so the balance banner is refreshed
        // each time the screen returns to the front.
        presenter!!.fetchLeadCredits()
        super.onResume()
    }

    override fun onDestroyView() {
        (requireView().findViewById<View>(R.id.invites_recList) as RecyclerView).adapter = null
        super.onDestroyView()
    }

    override fun updateAbnBannerState(isVisible: Boolean) {
        (requireView().findViewById<View>(R.id.invites_ABNBanner) as ConstraintLayout).visibility =
                if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showCredentialsAbnSection() {
        // Opens the profile photos screen with a fixed numeric first argument and this class's
        // simple name as the last argument.
        startActivity(
                AddProfilePhotosActivity.getIntent(
                        2131296374,
                        requireContext(),
                        InvitesFragment::class.java.simpleName
                )
        )
    }

    override fun showAbnPayWall() {
        startActivity(PayWallActivity.getIntent(activity, PayWallType.INVALID_ABN, null))
    }

    override fun showTradieLeadCreditsBalance(leadCreditsData: LeadCreditsData) {
        (requireView().findViewById<View>(R.id.invites_CreditLeadsLayout) as ConstraintLayout).visibility = View.VISIBLE
        // Builds the banner text as a plain prefix followed by the formatted balance. The prefix
        // length is recorded first, so the bold span covers only the balance. For example, with a
        // 16-character prefix and a 5-character balance text, the bold span covers characters 16
        // to 21.
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(getString(R.string.credit_to_spend))
        val length = spannableStringBuilder.length
        spannableStringBuilder.append(
                getString(
                        R.string.credit_balance_txt, leadCreditsData.creditToSpend
                )
        )
        spannableStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD), length, spannableStringBuilder.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        (requireView().findViewById<View>(R.id.invites_CreditLeads) as FontableTextView).text = spannableStringBuilder
        // The arrow is shown, and the banner made clickable to open My Usage, only when the
        // permission check returns exactly 1.
        if (checkAppPermission(TradiePermissions.CREDIT_BALANCE_TO_MY_USAGE) == 1) {
            (requireView().findViewById<View>(R.id.invites_creditInfo_arrow) as ImageView).visibility = View.VISIBLE
            (requireView().findViewById<View>(R.id.invites_CreditLeadsLayout) as ConstraintLayout).setOnClickListener {
                showMyUsage(
                        leadCreditsData.valueCapVersion
                )
            }
        } else {
            (requireView().findViewById<View>(R.id.invites_creditInfo_arrow) as ImageView).visibility = View.GONE
        }
        // The line under the balance is chosen from the same data by setCreditBalanceInfoText.
        setCreditBalanceInfoText(leadCreditsData)
    }

    override fun hideLeadCreditBanner() {
        (requireView().findViewById<View>(R.id.invites_CreditLeadsLayout) as ConstraintLayout).visibility = View.GONE
    }


    /**
     * Picks one of three messages. By default it uses text_1 with allowedOverflowThisMonth. When
     * allowedOverflowThisMonth is at least creditToSpend, text_2 replaces it and a warning icon is
     * added. When the cap end date is within the day threshold, text_3 with the formatted end date
     * overrides both, but the icon is not reset. Example: overflow 5, credit 3 and an end date 10
     * days away gives text_3 with the warning icon.
     */
    fun setCreditBalanceInfoText(leadCreditsData: LeadCreditsData) {
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTime(DateUtils.fromISODateString(leadCreditsData.valueCapEndDate))

        val today: Calendar = Calendar.getInstance()

        var creditInfo = getString(R.string.credit_balance_info_text_1, leadCreditsData.allowedOverflowThisMonth)
        if (leadCreditsData.allowedOverflowThisMonth >= leadCreditsData.creditToSpend) {
            creditInfo = getString(R.string.credit_balance_info_text_2)
            (requireView().findViewById<View>(R.id.invites_CreditLeadsInfo) as FontableTextView).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_round_warning_24px, 0,
                    0, 0
            )
        } else {
            (requireView().findViewById<View>(R.id.invites_CreditLeadsInfo) as FontableTextView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        // toDays truncates the millisecond difference, so 29.9 days becomes 29 and passes. An end
        // date already in the past gives a negative count, which is also below 30, so text_3 is
        // shown then too.
        if (TimeUnit.MILLISECONDS.toDays(calendar.getTimeInMillis() - today.getTimeInMillis()) < NUMBER_OF_DAYS_IN_MONTH) {
            creditInfo = getString(
                    R.string.credit_balance_info_text_3,
                    DateUtils.formatDate(calendar, DateUtils.INVOICE_LIST_DATE_FORMAT)
            )
        }
        (requireView().findViewById<View>(R.id.invites_CreditLeadsInfo) as FontableTextView).setText(creditInfo)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is checked first and the parent fragment second. When both implement
        // OnCallback, the activity wins.
        if (context is OnCallback) {
            myListener = context
        } else if (parentFragment != null && parentFragment is OnCallback) {
            myListener = parentFragment as OnCallback?
        }
        if (myListener == null) {
            // Attaching to a host that offers no OnCallback fails right away, instead of failing
            // later when the hired tab is requested.
            throw RuntimeException(
                    context
                            .toString() + " or a target fragment must implement InvitesFragment.OnCallback"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        myListener = null
    }

    override fun claimJobFailed(assignment: TradieJobAssignment, throwable: Throwable) {
        // IOException covers network failures, which get the network message. Every failure,
        // network or not, is also reported as a non-fatal error.
        if (throwable is IOException) {
            Toast.makeText(context, getString(R.string.error_network_default), Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(context, getString(R.string.error_default), Toast.LENGTH_LONG).show()
        }
        ErrorReportingMgr.logNonFatalError("Failed to claim job", throwable)
    }

    override fun jobDeclineFailed(assignment: TradieJobAssignment, throwable: Throwable) {
        // Same message choice as claimJobFailed, but a failed decline is not reported to
        // ErrorReportingMgr.
        if (throwable is IOException || throwable is UnknownHostException) {
            Toast.makeText(requireContext(), getString(R.string.error_network_default), Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(requireContext(), getString(R.string.error_default), Toast.LENGTH_LONG).show()
        }
    }

    override fun showLeadPriceFeedbackDialog(assignment: TradieJobAssignment, tag: String) {
        val fragmentLeadPrice = LeadPriceFeedbackDialog()
        // The assignment is passed to the dialog under the "EXTRA" key. The dialog is shown in the
        // child fragment manager, so it belongs to this fragment.
        val parameters = Bundle(1)
        parameters.putParcelable("EXTRA", assignment)
        fragmentLeadPrice.arguments = parameters
        fragmentLeadPrice.show(childFragmentManager, tag)
    }

    override fun navigateToHiredTab() {
        if (myListener != null) {
            myListener!!.showLeads(JobFilter.HIRED)
        }
    }

    override fun showPaywall(tradieJobAssignment: TradieJobAssignment, payWallType: PayWallType, requestCode: Int) {
        // Started for a result so the paywall's outcome comes back to this fragment under the
        // caller's requestCode.
        startActivityForResult(PayWallActivity.getIntent(activity, payWallType, tradieJobAssignment), requestCode)
    }

    override fun showLeadPackOffer(
            tradieJobAssignment: TradieJobAssignment,
            dialogType: LeadPackOfferDialog.ShowDialogType,
            tag: String
    ) {
        // The dialog is shown under the caller's tag in the child fragment manager.
        val dialog: LeadPackOfferDialog = LeadPackOfferDialog.newInstance(tradieJobAssignment, dialogType)
        dialog.show(childFragmentManager, tag)
    }

    override fun showMyUsage(valueCapVersion: Int) {
        val usageIntent = Intent(context, AuthenticatedWebViewActivity::class.java)
        usageIntent.putExtra("TITLE", getString(R.string.my_usage))
        // The permission check chooses which of two usage page string resources the web view
        // loads. The current user's id is passed along with it.
        if (checkAppPermission(TradiePermissions.ACCESS_TO_NEW_USAGE_SCREEN) == 1) {
            usageIntent.putExtra("URL", getString(R.string.webview_new_usage))
        } else {
            usageIntent.putExtra("URL", getString(R.string.webview_usage))
        }
        usageIntent.putExtra("USER_ID", UserAccountMgr.getInstance().user.id)
        startActivity(usageIntent)
        // Tracking happens after the screen is started. The value cap version goes into the
        // attribution event's map, and a separate press event carries the invitation and credit
        // balance platform contexts.
        val eventContext = CustomMapContext()
        eventContext.eventMap.put("value_cap_version", valueCapVersion)
        trackAttributionEvent("pressed credit balance details arrow", eventContext)
        trackPressLabel(EventCategoryImpl.LEAD_MANAGEMENT, TradieEventAction.SHOW_MY_USAGE, "Pressed Credit Balance Details Arrow",
                PlatformFeatureContext().addValues(EventPlatformContext.LEAD_INVITATION.toString(),
                        EventPlatformContext.CREDIT_BALANCE.toString()))
    }

    override fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun showDeclineSnakeBar(assignment: TradieJobAssignment) {
        // The snackbar is anchored to the job list. Its undo action hands control back to the
        // presenter's undoDeclineJob.
        val snackbar: Snackbar = Snackbar.make(myJobRecyclerView!!, R.string.decline_lead_snackbar, Snackbar.LENGTH_LONG)
        snackbar.setAction(R.string.decline_lead_undo,
                View.OnClickListener { (myPresenter as InvitesPresenter).undoDeclineJob() } as View.OnClickListener)
        snackbar.show()
    }

    override fun showJobsFeedAds(jobsFeedAds: List<JobsFeedAd>) {
        // An empty list leaves the current ad unchanged. Otherwise only the first ad in the list
        // is used.
        if (jobsFeedAds.size > 0) {
            // showing only the first ad
            val ad: JobsFeedAd = jobsFeedAds[0]

            // check if we already showing this ad , remove it
            if (ad != myAdapter?.jobsFeedAd) {

                // if user in best position to see first job (on top) or who have no jobs for see add it.
                if (myLayoutManager!!.findLastVisibleItemPosition() == 1 || myAdapter?.itemCount == 1) {
                    trackItem(TradieEventCategory.JOB_FEED_PROMOTIONAL_CARD, TradieEventAction.DISPLAY_PROMOTIONAL_CARD, "View Card",
                            JobsFeedAdContext(ad),
                            PlatformFeatureContext().addValue(1, EventPlatformContext.PROMOTIONS.toString()))
                } else {
                    myIsAdViewReported = false
                }
                myAdapter?.jobsFeedAd = ad
            } else {
                myAdapter?.jobsFeedAd = null
            }
        }
    }

    override fun onJobsFeedAdCloseClick(jobsFeedAd: JobsFeedAd) {
        // Closing goes straight to markJobsFeedAdClosed, with no presenter call.
        markJobsFeedAdClosed(jobsFeedAd)
    }

    override fun onJobsFeedAdActionClick(jobsFeedAd: JobsFeedAd) {
        // The web view opens only while the fragment is attached to an activity, but both tracking
        // calls below run in either case, using the ad's experiment and variant ids.
        val activity = activity
        if (activity != null) {
            val intent: Intent = Intent(context, AuthenticatedWebViewActivity::class.java)
            intent.putExtra("URL", jobsFeedAd.actionUrl)
            intent.putExtra("UPDATE_ACTIVITY_TITLE", true)
            intent.putExtra("URL", jobsFeedAd.actionUrl)
            intent.putExtra("USER_ID", UserAccountMgr.getInstance().user.id)
            activity.startActivity(intent)
        }
        ApiTracker.track(ApiCategory.JOBS_FEED_ADS, ApiAction.BUTTON_CLICK, ApiLabel.JOB_FEED_ADS_BUTTON,
                jobsFeedAd.experimentId, jobsFeedAd.variantId)
        trackPressButton(TradieEventCategory.JOB_FEED_PROMOTIONAL_CARD, TradieEventAction.DISPLAY_PROMOTIONAL_CARD, "Action",
                JobsFeedAdContext(jobsFeedAd),
                PlatformFeatureContext().addValue(1, EventPlatformContext.PROMOTIONS.toString()))
    }

    override fun showAccountPausedState(startDate: String, endDate: String, days: Int, pauseRemainingText: String) {
        (requireView().findViewById<View>(R.id.invites_vgAccountPaused) as CardView).visibility = View.VISIBLE
        // Dates and remaining time are shown only when all three strings are non-empty. Otherwise
        // a title without dates is used and those three views are hidden.
        if (startDate.isNotEmpty() && endDate.isNotEmpty() && pauseRemainingText.isNotEmpty()) {
            (requireView().findViewById<View>(R.id.invites_txbPausedTitle) as FontableTextView).setText(R.string.invites_pause_title)
            (requireView().findViewById<View>(R.id.invites_txbPausedDates) as FontableTextView).text =
                    getString(R.string.invites_pause_dates, startDate, endDate)
            (requireView().findViewById<View>(R.id.invites_txbPausedDates) as FontableTextView).visibility = View.VISIBLE
            (requireView().findViewById<View>(R.id.invites_txbPausedRemaining) as FontableTextView).visibility = View.VISIBLE
            (requireView().findViewById<View>(R.id.invites_LblRemaining) as FontableTextView).visibility = View.VISIBLE
            (requireView().findViewById<View>(R.id.invites_txbPausedRemaining) as FontableTextView).text =
                    resources.getQuantityString(R.plurals.invites_pause_days_remaining, days, days)
            (requireView().findViewById<View>(R.id.invites_LblRemaining) as FontableTextView).text = pauseRemainingText
        } else {
            (requireView().findViewById<View>(R.id.invites_txbPausedTitle) as FontableTextView).setText(R.string.invites_pause_title_no_dates)
            (requireView().findViewById<View>(R.id.invites_txbPausedDates) as FontableTextView).visibility = View.GONE
            (requireView().findViewById<View>(R.id.invites_txbPausedRemaining) as FontableTextView).visibility = View.GONE
            (requireView().findViewById<View>(R.id.invites_LblRemaining) as FontableTextView).visibility = View.GONE
        }
        // The paused card replaces the list, the empty view and the resuming card. It is the only
        // one of these left visible.
        setupContactClickSpan()
        myEmptyView!!.visibility = View.GONE
        myJobRecyclerView!!.visibility = View.GONE
        (requireView().findViewById<View>(R.id.invites_vgAccountPausedResuming) as CardView).visibility = View.GONE
    }

    private fun setupContactClickSpan() {
        // The clickable range is the position of the "message us" text inside the full contact
        // sentence, so the contact string must contain that substring.
        val spannable: Spannable = SpannableString(getText(R.string.invites_pause_contact))
        val spanString: String = getText(R.string.invites_pause_contact_message_us).toString()
        val clickSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent: Intent = TradieMessagesActivity.getStartActivityIntent(requireContext(),
                        appServicesComponent.messageCentreSyncer.supportChannel?.getUrl() ?: "")
                startActivity(intent)
            }
        }
        val spanStart: Int = spannable.indexOf(spanString)
        spannable.setSpan(clickSpan, spanStart, spanStart + spanString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        (requireView().findViewById<View>(R.id.invites_txbLblContact) as FontableTextView).movementMethod = LinkMovementMethod.getInstance()
        (requireView().findViewById<View>(R.id.invites_txbLblContact) as FontableTextView).text = spannable
    }

    /**
     * Opposite of showAccountPausedState: only the resuming card stays visible, and the paused
     * card, the empty view and the list are hidden.
     */
    override fun showAccountPausedResuming() {
        (requireView().findViewById<View>(R.id.invites_vgAccountPaused) as CardView).visibility = View.GONE
        myEmptyView!!.visibility = View.GONE
        myJobRecyclerView!!.visibility = View.GONE
        (requireView().findViewById<View>(R.id.invites_vgAccountPausedResuming) as CardView).visibility = View.VISIBLE
    }

    override fun getScreenViewName(): String {
        return EventScreenNames.INVITES.toString()
    }

    /**
     * Adds the current user's account id and type, plus the message centre context for the
     * ENABLE_MC_SEND_BIRD permission, to this screen's events.
     */
    override fun getScreenContexts(): Array<EventContext> {
        val user = appServicesComponent.userAccountMgr.user
        return arrayOf<EventContext>(
                AccountContext(user.accountId, user.accountType),
                MessageCentreOptimizelyContext.getContext(requireContext(), TradiePermissions.ENABLE_MC_SEND_BIRD)
        )
    }

    fun markJobsFeedAdClosed(jobsFeedAd: JobsFeedAd) {
        // The flag is set on the ad object itself, and the adapter's ad is cleared so the card
        // disappears at once.
        jobsFeedAd.isClosed = true
        myAdapter?.jobsFeedAd = null
    }

    /**
     * A tap on the ABN banner is passed to the presenter, which decides what happens next, for
     * example through showAbnPayWall or showCredentialsAbnSection.
     */
    private fun setupAbnBanner() {
        (requireView().findViewById<View>(R.id.invites_ABNBanner) as ConstraintLayout).setOnClickListener { v: View? ->
            myPresenter.onAddDetailsPaywallClick()
        }
    }
}

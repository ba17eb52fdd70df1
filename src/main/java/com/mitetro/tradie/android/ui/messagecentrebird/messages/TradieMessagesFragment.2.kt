/*
 * Shows one chat conversation for a tradie job, building on a shared messages fragment and adding
 * a payment button, a call action, a job or FAQ banner and toolbar updates. A lazily built
 * presenter over a view model takes clicks, dialog results and channel loads from this fragment,
 * then drives the screen back through the Contract methods below. Toolbar title, subtitle and
 * colour go to an OnCallback host found in onAttach. A CallOutcomes helper is created in onCreate
 * and is wired to this fragment only between onResume and onPause. newInstance packs the channel
 * URL, an optional job assignment id and prepopulated text into the arguments that onViewCreated
 * and loadView read.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.messages

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mitetro.client.tracking.EventTracking.EventContext
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.track.EventScreenNames
import com.mitetro.common.android.track.MessageCentreOptimizelyContext
import com.mitetro.common.android.track.messagecentre.MessageCentreTrackerHelper
import com.mitetro.common.android.track.messagecentre.MessageCentreTrackerHelperImpl
import com.mitetro.common.android.ui.AuthenticatedWebViewActivity
import com.mitetro.common.android.ui.DialogInteraction
import com.mitetro.common.android.ui.DialogInteractionCancel
import com.mitetro.common.android.ui.WebViewFragment
import com.mitetro.common.android.ui.messagecentrebird.AppMessageDataProvider
import com.mitetro.common.android.ui.messagecentrebird.isSupportChannel
import com.mitetro.common.android.ui.messagecentrebird.messages.MessagesFragment
import com.mitetro.common.android.utils.IntentUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.TradieApplication
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.rn.ui.event.RequestPaymentEvent
import com.mitetro.tradie.android.rn.ui.event.sendEventToRN
import com.mitetro.tradie.android.track.TradieMessageCentreContextGenerator
import com.mitetro.tradie.android.track.TradieMessageCentreContextGeneratorImpl
import com.mitetro.tradie.android.ui.CallOutcomes
import com.mitetro.tradie.android.ui.leadmanagement.jobs.dialogs.JobDetailsDisplayerActivity
import com.mitetro.tradie.android.ui.messagecentre.PaymentsActivity
import com.sendbird.android.GroupChannel
import com.sendbird.android.SendBird
import com.sendbird.android.User

class TradieMessagesFragment :
    MessagesFragment<TradieMessagesAdapter>(),
    TradieMessagesPresenter.Contract,
    DialogInteraction,
    DialogInteractionCancel,
    CallOutcomes.CallOutcomesContract,
    CallOutcomes.CallOutcomesPositiveDialogClick {

    /**
     * Toolbar contract for the host. onAttach requires the activity or the parent fragment to
     * implement it, and every call goes through the nullable myListener, so updates that arrive
     * after onDetach are dropped.
     */
    interface OnCallback {
        fun updateSubTitle(isOnline: Boolean, text: CharSequence, textType: Int = Typeface.NORMAL)

        fun updateTitle(title: CharSequence)

        fun updateToolbarColor(colour: Int)
    }

    /**
     * Built on first access. ViewModelProvider keeps one TradieMessagesViewModel for this fragment
     * and creates it through the Dagger component only when none exists yet. The presenter then
     * wraps it with this fragment as its contract and the shared tracker helper, and the tracker's
     * account context is updated when the presenter is created.
     */
    val myTradiePresenter: TradieMessagesPresenter by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    DaggerTradieMessagesComponent.builder().build().getTradieMessagesViewModel() as T
            },
        )[TradieMessagesViewModel::class.java]
            .let { TradieMessagesPresenter(this, it, myEventTrackerHelper) }
            .also { myEventTrackerHelper.updateAccountContext(UserAccountMgr.getInstance()) }
    }

    /**
     * Lazy because requireContext() throws before the fragment is attached, so the first access
     * must come after onAttach.
     */
    private val myEventTrackerHelper: MessageCentreTrackerHelper<TradieMessageCentreContextGenerator> by lazy {
        TradieMessageCentreContextGeneratorImpl(requireContext()).let {
            MessageCentreTrackerHelperImpl<TradieMessageCentreContextGenerator>(this, it)
        }
    }

    /**
     * Accessing this before onCreate throws, so the resume, pause and dialog callbacks all depend
     * on onCreate having run first.
     */
    private lateinit var myCallOutcomes: CallOutcomes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myCallOutcomes = CallOutcomes(eventBuilder, myEventTrackerHelper.optimizelyTextContext)
    }

    override fun onResume() {
        super.onResume()
        // Registered here and cleared in onPause, so the helper holds no reference to this
        // fragment while it is paused.
        myCallOutcomes.setContract(this)
        myCallOutcomes.setCallOutcomesPositiveDialogClick(this)
    }

    override fun onPause() {
        super.onPause()
        myCallOutcomes.setContract(null)
        myCallOutcomes.setCallOutcomesPositiveDialogClick(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Without this call, onCreateOptionsMenu is never invoked and the call action never
        // appears.
        setHasOptionsMenu(true)
        return inflateWithProgressBar(R.layout.fragment_tradie_messages, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The click only informs the presenter, which decides whether to call
        // openRequestPaymentScreen.
        getView()?.findViewById<ImageButton>(R.id.messages_btnPayment)!!.setOnClickListener {
            myTradiePresenter.onRequestPaymentClick()
        }

        (arguments?.getString(ARG_PREPOPULATED_TEXT))?.let {
            // The default from newInstance is an empty string, which is skipped, so the input box
            // is filled only when a caller passed text.
            if (it.isNotEmpty()) inputText(it)
        }
    }

    private var myListener: OnCallback? = null
    /**
     * The context is checked first, then the parent fragment. If neither implements OnCallback,
     * attaching fails with a RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnCallback) {
            myListener = context
        } else {
            parentFragment?.let {
                if (it is OnCallback) myListener = it
            }
        }
        if (myListener == null) {
            throw RuntimeException("$context or a target fragment must implement TradieMessagesFragment.OnCallback")
        }
    }

    override fun onDetach() {
        super.onDetach()
        myListener = null
    }

    private var myOptionsMenu: Menu? = null

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        inflater.inflate(R.menu.menu_message_thread, menu)
        // Stored so that updateCallButtonVisibility can toggle the item later. Until this runs,
        // that method does nothing because the menu is null.
        myOptionsMenu = menu
        // The listener goes on the item's action view, because a custom action view takes the
        // clicks itself.
        menu.findItem(R.id.action_call)?.actionView?.setOnClickListener {
            myTradiePresenter.onPhoneButtonClicked()
        }
        // hide the actionView call button
        updateCallButtonVisibility(true)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Each time the menu is prepared, a support channel keeps the call button hidden. Other
        // channels keep whatever visibility was last set.
        myPresenter.viewModel.channelLiveData.value?.let { groupChannel ->
            if (groupChannel.isSupportChannel()) {
                updateCallButtonVisibility(true)
            }
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Runs for every result, before the result code is checked.
        SendBird.setAutoBackgroundDetection(true)

        // Request code 10 is the one openRequestPaymentScreen uses for PaymentsActivity, so a
        // successful payment request reloads the invoices.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10 -> {
                    myPresenter.refreshInvoices()
                }
                1002 -> {
                    myPresenter.refreshReceipts()
                }
                else -> {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    /**
     * The base class, the presenter and the call-outcomes helper all get the same tag and data, in
     * that order.
     */
    override fun onPositiveClick(
        dialogTag: String,
        dialogData: Parcelable?,
    ) {
        super.onPositiveClick(dialogTag, dialogData)
        myTradiePresenter.onPositiveClick(dialogTag, dialogData)
        myCallOutcomes.onPositiveClick(dialogTag, dialogData)
    }

    override fun onNegativeClick(
        dialogTag: String,
        dialogData: Parcelable?,
    ) {
        super.onNegativeClick(dialogTag, dialogData)
        myTradiePresenter.onNegativeClick(dialogTag, dialogData)
        myCallOutcomes.onNegativeClick(dialogTag, dialogData)
    }

    /**
     * Cancel is passed only to the call-outcomes helper.
     */
    override fun onCancel(
        dialogTag: String,
        dialogData: Parcelable?,
    ) {
        myCallOutcomes.onCancel(dialogTag, dialogData)
    }

    override fun loadView(channel: GroupChannel) {
        super.loadView(channel)
        // Support channels get no payment button, whatever the presenter later sets.
        if (channel.isSupportChannel()) {
            getView()?.findViewById<ImageButton>(R.id.messages_btnPayment)!!.visibility = View.GONE
        }
        // The key is the literal that newInstance writes. The value is null when no job assignment
        // id was given.
        myTradiePresenter.load(channel, arguments?.getString("ARG_JOB_ASSIGNMENT_ID"))
        myTradiePresenter.setupBannerColor(channel)
    }

    override fun initMessagesAdapter(channel: GroupChannel): TradieMessagesAdapter {
        // The adapter is given the presenter, so taps on message items reach it directly.
        return TradieMessagesAdapter(myTradiePresenter, channel)
    }

    override fun openMessageCentre(
        assignment: TradieJobAssignment,
        junkFilterWarningParam: Bundle?,
    ) {
        // Nothing to do
    }

    override fun getPresenterCustomisations(): TradieMessageCentrePresenterCustomisations {
        return TradieMessageCentrePresenterCustomisations()
    }

    override fun updateHeaderColour(@ColorInt colour: Int) {
        myListener?.updateToolbarColor(colour)
    }

    override fun getDataProvider(): AppMessageDataProvider {
        return myTradiePresenter.getAppMessageDataProvider()
    }

    override fun updateOtherPartyOnlineStatus(
        isOnline: Boolean,
        text: String,
    ) {
        // The raw status text goes through the presenter's getSubtitleText before it is shown.
        myListener?.updateSubTitle(isOnline, myTradiePresenter.getSubtitleText(text))
    }

    override fun updateOtherPartyName(
        channel: GroupChannel,
        sender: User,
    ) {
        // Nothing to do
    }

    override fun updateOtherPartyTypingStatus(isTyping: Boolean) {
        // Typing shows italic text with a leading space. When typing stops, the online subtitle
        // comes back. Both branches report the other party as online.
        if (isTyping) {
            myListener?.updateSubTitle(
                true,
                " ${getString(R.string.message_centre_typing_message)}",
                Typeface.ITALIC,
            )
        } else {
            myListener?.updateSubTitle(
                true,
                myTradiePresenter.getSubtitleText(getString(R.string.message_centre_online)),
            )
        }
    }

    override fun openRequestPaymentScreen(assignment: TradieJobAssignment) {
        // A permission value of exactly 1 sends a RequestPaymentEvent to the React Native side and
        // finishes the host activity. Any other value opens PaymentsActivity for a result with
        // request code 10.
        if (checkAppPermission(TradiePermissions.PAYMENT_MVP_ENABLED) == 1) {
            val reactInstanceManager = (requireActivity().application as TradieApplication).reactNativeHost
                .reactInstanceManager
            sendEventToRN(reactInstanceManager, RequestPaymentEvent.create(assignment))
            activity?.finish()
        } else {
            startActivityForResult(
                PaymentsActivity.newIntent(requireContext(), assignment),
                10,
            )
        }
    }

    // Shows the call outcomes dialog 5 seconds after the dialer is opened
    override fun openDialer(assignment: TradieJobAssignment) {
        // The delayed check is posted before the dialer opens, and showDialogIfNeeded decides at
        // that point whether to show anything.
        Handler().postDelayed(
            {
                myCallOutcomes.showDialogIfNeeded(assignment)
            },
            5000,
        )
        IntentUtils.openDialer(assignment.consumerPhone, this)
    }

    override fun displayJobLocation() {
        // Re-sends the presenter's current online status through updateOtherPartyOnlineStatus,
        // which refreshes the toolbar subtitle.
        val isOnline = myPresenter.onlineStatus
        updateOtherPartyOnlineStatus(isOnline.isOnline, isOnline.message)
    }

    override fun updateChannelName(name: String) {
        myListener?.updateTitle(name)
    }

    override fun updatePaymentButtonVisibility(hidden: Boolean) {
        // isGone true sets GONE and false sets VISIBLE.
        getView()?.findViewById<ImageButton>(R.id.messages_btnPayment)!!.isGone = hidden
    }

    override fun updateCallButtonVisibility(hidden: Boolean) {
        // Does nothing until onCreateOptionsMenu has stored the menu.
        myOptionsMenu?.findItem(R.id.action_call)?.let { it.isVisible = !hidden }
    }

    override fun hideBanner() {
        // Clears the container and then hides it, so a banner shown later starts from an empty
        // view.
        getView()?.findViewById<FrameLayout>(R.id.messages_vgBanner)!!.removeAllViews()
        getView()?.findViewById<FrameLayout>(R.id.messages_vgBanner)!!.visibility = View.GONE
    }

    override fun displayFaqBanner() {
        // Each banner method empties the container first, because inflating with attachToRoot true
        // appends rather than replaces.
        getView()?.findViewById<FrameLayout>(R.id.messages_vgBanner)!!.removeAllViews()
        LayoutInflater.from(requireContext())
            .inflate(
                R.layout.banner_faq,
                getView()?.findViewById<ViewGroup>(R.id.messages_vgBanner),
                true,
            )
        // Tapping the banner opens the help centre in an authenticated web view, with the fragment
        // class, URL and title passed as extras.
        getView()?.findViewById<FrameLayout>(R.id.messages_vgBanner)!!.setOnClickListener {
            Intent(activity, AuthenticatedWebViewActivity::class.java).apply {
                putExtra("FRAGMENT_CLASS", WebViewFragment::class.java)
                putExtra(
                    "URL",
                    getString(R.string.webview_support_help_centre),
                )
                putExtra(
                    "TITLE",
                    getString(R.string.title_activity_support_help_centre),
                )
                startActivity(this)
            }
        }
        getView()?.findViewById<FrameLayout>(R.id.messages_vgBanner)!!.visibility = View.VISIBLE
    }

    override fun displayJobBanner(
        jobAssignment: TradieJobAssignment,
        @DrawableRes icon: Int,
        hidePhoneNumber: Boolean,
    ) {
        // Cleared first for the same reason as the FAQ banner, so only the job row stays inside
        // the container.
        getView()?.findViewById<FrameLayout>(R.id.messages_vgBanner)!!.removeAllViews()
        LayoutInflater.from(requireContext())
            .inflate(
                R.layout.lsv_item_desc_with_subtitle,
                getView()?.findViewById<ViewGroup>(R.id.messages_vgBanner),
                true,
            )
        val jobIcon =
            getView()?.findViewById<FrameLayout>(R.id.messages_vgBanner)!!
                .findViewById<ImageView>(R.id.lsvTitleSubTitle_imgProfile)
        val jobTitle =
            getView()?.findViewById<FrameLayout>(R.id.messages_vgBanner)!!
                .findViewById<TextView>(R.id.lsvTitleSubTitle_lblTitle)
        val phoneNumber =
            getView()
                ?.findViewById<FrameLayout>(R.id.messages_vgBanner)!!
                .findViewById<TextView>(R.id.lsvTitleSubTitle_lblSubTitle)

        jobIcon.setImageResource(icon)
        // newDrawable().mutate() gives this view its own copy of the oval, so the tint below does
        // not change other users of that drawable.
        jobIcon.setBackground(
            (
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.profile_view_oval,
                )?.getConstantState()?.newDrawable()
                    ?.mutate()
                ) as Drawable,
        )
        jobIcon.background?.setTint(
            ContextCompat.getColor(requireContext(), R.color.hipages_light_red),
        )

        // The job title is formatted into the message_centre_job string resource.
        jobTitle.text = getString(R.string.message_centre_job, jobAssignment.title)

        // When hidePhoneNumber is true, the subtitle row is removed. Otherwise it shows the
        // consumer phone with a start icon, both in the same colour.
        if (hidePhoneNumber) {
            phoneNumber.visibility = View.GONE
        } else {
            val color = ContextCompat.getColor(requireContext(), R.color.hipages_orange)
            jobAssignment.consumerPhone.let { phoneNumberToDisplay ->
                phoneNumber.visibility = View.VISIBLE
                phoneNumber.text = phoneNumberToDisplay
                phoneNumber.setTextColor(color)
                phoneNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_phone_19dp,
                    0,
                    0,
                    0,
                )
                // Index 0 of compoundDrawables is the left drawable. If it is absent, the tint is
                // skipped.
                phoneNumber.compoundDrawables.getOrNull(0)?.setTint(color)
                // A tap on the number goes to phoneNumberClick, while a tap elsewhere on the
                // banner goes to onJobBannerClick.
                phoneNumber.setOnClickListener {
                    myTradiePresenter.phoneNumberClick(jobAssignment)
                }
            }
        }
        getView()?.findViewById<FrameLayout>(R.id.messages_vgBanner)!!.setOnClickListener {
            myTradiePresenter.onJobBannerClick(jobAssignment)
        }
        getView()?.findViewById<FrameLayout>(R.id.messages_vgBanner)!!.visibility = View.VISIBLE
    }

    /**
     * After the thank-you or follow-up dialog, the keyboard opens for a reply. The contact-made
     * dialog does nothing.
     */
    override fun onThankYouDialogPositiveClick() = openKeyboardForMessaging()

    override fun onFollowUpDialogPositiveClick() = openKeyboardForMessaging()

    override fun onContactMadeDialogPositiveClick() = Unit

    override fun openJobDetailsScreen(
        assignment: TradieJobAssignment,
        fromFeatureDiscovery: Boolean,
    ) {
        // fromFeatureDiscovery is passed on as hidePhone, so job details opened that way hide the
        // phone number.
        startActivity(
            JobDetailsDisplayerActivity.getStartActivityIntent(
                context = requireContext(),
                jobId = assignment.jobId,
                title = assignment.title,
                hidePhone = fromFeatureDiscovery,
            ),
        )
    }

    override fun getMessageCentreTracker(): MessageCentreTrackerHelper<TradieMessageCentreContextGenerator> =
        myEventTrackerHelper

    override fun getScreenViewName(): String {
        return EventScreenNames.CONVERSATION.toString()
    }

    /**
     * Every screen event is tagged with this single test context.
     */
    override fun getScreenContexts(): Array<EventContext?> {
        return arrayOf(MessageCentreOptimizelyContext.testContext)
    }

    companion object {
        private const val ARG_PREPOPULATED_TEXT = "PREPOPULATED_TEXT"

        /**
         * The channel URL key comes from the base class. The job id key has to match the literal
         * that loadView reads, and an empty prepopulatedText leaves the input untouched.
         */
        @JvmStatic
        fun newInstance(
            channelUrl: String,
            jobAssignmentId: String? = null,
            prepopulatedText: String = "",
        ) = TradieMessagesFragment()
            .also {
                it.arguments =
                    Bundle().apply {
                        putString(it.ARG_CHANNEL_URL, channelUrl)
                        putString("ARG_JOB_ASSIGNMENT_ID", jobAssignmentId)
                        putString(ARG_PREPOPULATED_TEXT, prepopulatedText)
                    }
            }
    }
}

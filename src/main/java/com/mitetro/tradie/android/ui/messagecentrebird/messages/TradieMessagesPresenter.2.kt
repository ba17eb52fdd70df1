/*
 * Drives a tradie's message-centre conversation screen for one chat channel, passing work to a
 * view model and screen changes to the Contract view. Observers are registered at construction.
 * After load, the first job assignment triggers a request for UI config, and that config decides
 * the channel name, job banner, call button and payment button. Payment buttons open confirmation
 * dialogs that carry the receipt or invoice as an extra; the answer returns through
 * onPositiveClick or onNegativeClick, keyed by the dialog tag. The shared state is myChannel, set
 * by load, and myUiConfig, set whenever a config result or failure arrives.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.messages

import android.os.Parcelable
import android.text.SpannableString

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.mitetro.client.tracking.EventTracking.CustomMapContext
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.QuickReplyMsg
import com.mitetro.common.android.pojo.payments.PaymentInvoice
import com.mitetro.common.android.pojo.payments.PaymentReceipt
import com.mitetro.common.android.pojo.payments.PendingPaymentMessage
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.services.networking.calls.payments.CheckPendingPaymentAction
import com.mitetro.common.android.services.networking.calls.payments.CheckPendingPaymentPayload
import com.mitetro.common.android.track.MessageCentreEventActions
import com.mitetro.common.android.track.MessageCentreEventCategories
import com.mitetro.common.android.track.MessageCentreEventPlatforms
import com.mitetro.common.android.track.context.PaymentContext
import com.mitetro.common.android.track.messagecentre.MessageCentreTrackerHelper
import com.mitetro.common.android.ui.DialogInteraction
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.common.android.ui.messagecentrebird.AppMessageDataProvider
import com.mitetro.common.android.ui.messagecentrebird.getFirstMember
import com.mitetro.common.android.ui.messagecentrebird.getOtherParty
import com.mitetro.common.android.ui.messagecentrebird.isSupportChannel
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.QuickReplyMsgCallback
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.common.android.utils.ImageUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.pojo.UIConfig
import com.mitetro.tradie.android.pojo.UIConfigMC
import com.mitetro.tradie.android.track.TradieMessageCentreContextGenerator
import com.sendbird.android.GroupChannel

/**
 * Acts as the quick-reply callback and as the dialog listener, so payment dialogs opened here
 * route their button presses back into this class.
 */
class TradieMessagesPresenter(
        contract: Contract,
        val viewModel: TradieMessagesViewModel,
        val myTrackerHelper: MessageCentreTrackerHelper<TradieMessageCentreContextGenerator>
) : HipPresenter<TradieMessagesPresenter.Contract>(contract, viewModel), QuickReplyMsgCallback,
        DialogInteraction {

    /**
     * Null until load runs. The job-assignment observer dereferences it with !!, so load must run
     * before any assignment result arrives.
     */
    private var myChannel: GroupChannel? = null
    /**
     * Replaced on every config result, and set to null on a failed call or when the config has no
     * messageCentre part. onJobBannerClick reads it.
     */
    private var myUiConfig: UIConfigMC? = null

    init {
        // Registering here, before any load call, means no result from the view model can arrive
        // unobserved.
        registerObservables()
    }

    /**
     * A null or empty assignmentId loads every assignment for the channel; otherwise only that one
     * assignment is loaded. Either way the result reaches registerJobAssignmentObservable.
     */
    fun load(channel: GroupChannel, assignmentId: String?) {
        myChannel = channel
        when {
            assignmentId == null || assignmentId.isEmpty() -> viewModel.loadJobAssignments(channel)
            else -> viewModel.loadJobAssignment(assignmentId)
        }
        // A support channel gets the other party's nickname as its name at once, without waiting
        // for the config round trip.
        if (channel.isSupportChannel()) {
            updateChannelName()
        }
        loadSupportBannerIfRequired(channel)
    }

    /**
     * The view model itself serves as the message data provider, so both sides read the same job
     * data.
     */
    fun getAppMessageDataProvider(): AppMessageDataProvider {
        return viewModel
    }

    /**
     * Tracking happens when the button is pressed, before the dialog opens. The tag must match the
     * one tested in onPositiveClick and onNegativeClick, which cast the extra back to
     * PaymentReceipt.
     */
    fun confirmRequestReceipt(receipt: PaymentReceipt) {
        trackConfirmPayment(receipt)
        val builder = HipagesDialog.Builder()
                .setTitle(R.string.payment_dialog_confirm_payment_confirmation_title)
                .setDesc(R.string.payment_dialog_confirm_payment_confirmation_desc)
                .setPositiveBtnText(R.string.yes)
                .setNegativeBtnText(R.string.cancel)
                .setExtra(receipt)
        contract.showDialog(builder, "DIALOG_TAG_CONFIRM_RECEIPT")
    }

    fun onJobBannerClick(jobAssignment: TradieJobAssignment) {
        myTrackerHelper.trackItem(MessageCentreEventActions.VIEW_JOB, "View Job Details", null, false)
        // The phone button is hidden only when a config has loaded and its phone-button hide flag
        // is exactly true. A missing config or a null flag leaves it shown.
        var hidePhoneButton = false
        if(myUiConfig != null) {
            hidePhoneButton = myUiConfig?.conversationPhoneButton?.hide == true
        }
        contract.openJobDetailsScreen(jobAssignment, hidePhoneButton)
    }

    /**
     * Same dialog pattern as confirmRequestReceipt, but the extra is the invoice and the tag
     * routes to the cancel branch of the dialog callbacks.
     */
    fun cancelInvoice(paymentInvoice: PaymentInvoice) {
        myTrackerHelper.trackItem(
                MessageCentreEventActions.REQUEST_PAYMENT,
                "Press Cancel Payment Request Button",
                MessageCentreEventPlatforms.PAYMENT.toString()
        )
        val builder = HipagesDialog.Builder()
                .setTitle(R.string.payment_dialog_cancel_payment_title)
                .setDesc(R.string.payment_dialog_cancel_payment_desc)
                .setPositiveBtnText(R.string.yes)
                .setNegativeBtnText(R.string.no)
                .setExtra(paymentInvoice)
        contract.showDialog(builder, "DIALOG_TAG_CANCEL_INVOICE")
    }

    /**
     * Opens the dialer for the assignment the caller passes in, unlike onPhoneButtonClicked, which
     * uses the latest job.
     */
    fun phoneNumberClick(jobAssignment: TradieJobAssignment) {

        myTrackerHelper.trackItem(
                MessageCentreEventActions.CONTACT_CONSUMER,
                "Press Phone Number",
                MessageCentreEventPlatforms.PHONE.toString(),
                false
        )

        val customMapContext = CustomMapContext()
        customMapContext.eventMap["hasNewMC"] = true
        trackAttributionEvent("call via message center", customMapContext)

        contract.openDialer(jobAssignment)
    }

    /**
     * The press is tracked even when there is no latest job. In that case the dialer is simply not
     * opened.
     */
    fun onPhoneButtonClicked() {

        myTrackerHelper.trackItem(
                MessageCentreEventActions.CONTACT_CONSUMER,
                "Press Phone Icon",
                MessageCentreEventPlatforms.PHONE.toString(),
                false
        )

        val customMapContext = CustomMapContext()
        customMapContext.eventMap["hasNewMC"] = true
        trackAttributionEvent("call via message center", customMapContext)

        viewModel.getLatestJob()?.let { contract.openDialer(it) }
    }

    /**
     * Appends the latest job's location with a bullet separator. For example, "Plumbing" and a
     * location of "Bondi" give "Plumbing • Bondi". Empty text gives just the location. With no
     * latest job the text is returned unchanged.
     */
    fun getSubtitleText(text: String): String {
        return viewModel.getLatestJob()?.let { assignment ->
            var subtitle = text
            if (text.isNotEmpty()) {
                subtitle += " • "
            }
            subtitle + assignment.location
        } ?: text
    }

    fun setupBannerColor(channel: GroupChannel) {
        // Hipages orange for hipages support channel
        if (channel.isSupportChannel()) {
            // contract.context!! throws if the view has no context, so this must be called while
            // the screen is attached.
            contract.updateHeaderColour(ContextCompat.getColor(contract.context!!, R.color.hipages_orange))
            return
        }

        // Header colour is derived from the first member's nickname
        val firstMember = channel.getFirstMember()
        // With no first member, or a member whose nickname is null, the empty string is used, so
        // the colour is still chosen by the same function.
        var firstMemberNickname = ""
        if (firstMember != null) {
            firstMemberNickname = firstMember.nickname ?: ""
        }
        val defaultBgColor = ImageUtils.getDefaultBackgroundColor(contract.context!!, firstMemberNickname)
        contract.updateHeaderColour(defaultBgColor)
    }

    // region private methods

    private fun loadSupportBannerIfRequired(channel: GroupChannel) {
        // Only support channels show the FAQ banner. This runs on every load call, so it may
        // repeat for the same channel.
        if (channel.isSupportChannel()) {
            contract.displayFaqBanner()
        }
    }

    /**
     * Tracking uses the full selected text, and then that text is placed in the message input
     * rather than sent.
     */
    override fun onQuickReplySelected(msgText: String) {
        trackQuickReplyClick(msgText)
        contract.inputText(msgText)
    }

    /**
     * Returns three options in a fixed order. Only the first one changes: when the account has a
     * mobile number it is formatted into quick_reply_msg_1, otherwise quick_reply_msg_4 is used.
     * Each call builds a new list, so a change to the mobile number shows up on the next call.
     */
    override fun getQuickReplyOptions(): MutableList<QuickReplyMsg> {
        val options: MutableList<QuickReplyMsg> = arrayListOf()
        val mobilePhone = UserAccountMgr.getInstance().user.mobile
        val populateMobilePhone = mobilePhone.isNullOrEmpty().not()
        val aboutPhoneText = if (populateMobilePhone) getString(R.string.quick_reply_msg_1, mobilePhone) else getString(R.string.quick_reply_msg_4)
        val aboutPhone = QuickReplyMsg(0, SpannableString(aboutPhoneText))
        options.add(aboutPhone)
        val aboutArrival = QuickReplyMsg(0, SpannableString(getString(R.string.quick_reply_msg_2)))
        options.add(aboutArrival)
        val aboutProgress = QuickReplyMsg(0, SpannableString(getString(R.string.quick_reply_msg_3)))
        options.add(aboutProgress)
        return options
    }

    private fun loadPartnershipUIConfig() {

        myChannel?.let {
            // All member user ids and the channel url form the config request. The answer arrives
            // through the mcUIConfigApiLiveData observer, not as a return value. If myChannel is
            // null, nothing is requested.
            val memberUserIds = it.getMembers().map { member -> member.userId }.toMutableList()
            viewModel.getMcUiConfig(memberUserIds, it.url)
        }
    }

    private fun registerObservables() {

        registerJobAssignmentObservable()
        registerUIConfigObservable()
        registerCheckPendingPaymentObservable()
    }

    private fun registerJobAssignmentObservable() {

        // Only the first assignment in the list is used. An empty list counts the same as no job.
        viewModel.getJobAssignmentsLiveData().observe(contract) {

            // process jobs
            val jobAssignment = if (it.isNotEmpty()) it[0] else null
            if (jobAssignment != null) {
                // If job ID is present, we get the partnership UI config
                myTrackerHelper.updateJobContext(jobAssignment)
                // Two calls can throw here: myChannel!! throws if load has not set the channel,
                // and toInt throws NumberFormatException unless the channel url is plain integer
                // text.
                myTrackerHelper.updateMessageContext(jobAssignment, myChannel!!.url.toInt())
                // Requesting config only after a non-empty assignment list means
                // updateUIWithConfig can expect an assignment at index 0.
                loadPartnershipUIConfig()

            } else {
                // Keep the job banner hidden and set the channel name (if applicable)
                updateChannelName()
            }
        }
    }

    private fun registerUIConfigObservable() {
        viewModel.mcUIConfigApiLiveData.observe(contract).subscribe(object : ApiProgressObserver<ModelBase<UIConfig>, String>() {
            override fun onCallComplete(responseData: ModelBase<UIConfig>) {
                // Success and failure both end in updateUIWithConfig. A failure passes null, which
                // applies the defaults in its run branch.
                updateUIWithConfig(responseData.data)
            }

            override fun onCallFailed(throwable: Throwable) {
                updateUIWithConfig()
            }
        })
    }

    private fun registerCheckPendingPaymentObservable() {

        viewModel.getCheckPendingPaymentTransactionLiveData().observe(contract).subscribe(object: ApiProgressObserver<ModelBase<PendingPaymentMessage>, CheckPendingPaymentPayload>() {
            // The progress bar shown here is hidden again on both the complete path and the failed
            // path.
            override fun onCallStart() {
                contract.showProgressBar()
            }

            override fun onCallComplete(data: ModelBase<PendingPaymentMessage>) {

                contract.hideProgressBar()

                // A non-null title means the server returned a message to show instead of
                // continuing. That dialog has an empty tag, so its buttons match neither branch in
                // the dialog callbacks and trigger nothing further.
                if (data.data.title != null) {
                    val builder = HipagesDialog.Builder()
                            .setTitle(data.data.title)
                            .setDesc(data.data.description)
                            .setPositiveBtnText(data.data.button)
                    contract.showDialog(builder, "")
                } else {
                    // continue to payment flow
                    val jobAssignment = viewModel.getJobAssignmentsLiveData().value?.firstOrNull { it.assignmentId ==  payload.assignmentId } ?: return
                    contract.openRequestPaymentScreen(jobAssignment)

                }
            }

            override fun onCallFailed(throwable: Throwable) {
                contract.hideProgressBar()
                // Any failure shows the same generic error with an empty tag. The progress bar is
                // hidden first, so it does not stay on screen behind the dialog.
                val builder = HipagesDialog.Builder()
                        .setTitle("")
                        .setDesc(R.string.oops_something_went_wrong)
                        .setPositiveBtnText(android.R.string.ok)
                contract.showDialog(builder,"")
            }
        })
    }

    private fun updateUIWithConfig(config: UIConfig? = null) {

        // Stored before anything else, so onJobBannerClick sees this config, or null after a
        // failure.
        myUiConfig = config?.messageCentre
        val hipayFeatureDisabled = contract.checkAppPermission(TradiePermissions.HIPAY_PAYMENT_FEATURE_DISABLED) == 1
        val paymentMvpEnabled = contract.checkAppPermission(TradiePermissions.PAYMENT_MVP_ENABLED) == 1
        // The payment button starts visible only when the disable permission is 1 and the MVP
        // permission is not 1. For example, permissions (1, 0) give true, and (0, 1) give false.
        // With a config, it also becomes true when the config's payment-button hide flag is true.
        var paymentButtonVisible = hipayFeatureDisabled && !paymentMvpEnabled

        config?.messageCentre?.let {

            updateChannelName(it.conversationHeader.content)
            // get(0) expects a non-empty list. That holds when this runs after the job observer,
            // because the observer only requests config after a non-empty list.
            val jobAssignment = viewModel.getJobAssignmentsLiveData().value?.get(0)
            updateJobBanner(jobAssignment, it.conversationPhoneButton.hide ?: false)
            // The call button receives the phone-button hide flag, defaulting to true, while the
            // job banner receives the same flag defaulting to false. A null flag therefore gives
            // the two calls different values.
            contract.updateCallButtonVisibility(it.conversationPhoneButton.hide ?: true)
            paymentButtonVisible = paymentButtonVisible || (it.conversationPaymentButton.hide ?: false)

        } ?: run {

            updateChannelName()
            val jobAssignment = viewModel.getJobAssignmentsLiveData().value?.let {
                it[0]
            }
            updateJobBanner(jobAssignment, false)
            // Without a config, both the call button and the banner's phone button get false, and
            // the name comes from the other party.
            contract.updateCallButtonVisibility(false)
        }

        contract.updatePaymentButtonVisibility(paymentButtonVisible)
        // The job location is displayed on every path, with or without a config.
        contract.displayJobLocation()
    }

    private fun updateChannelName(channelHeaderContent: String? = null) {
        // Header text from the config takes priority. Otherwise the other party's nickname is
        // used, with an empty name when there is none. Nothing changes while myChannel is null.
        if (channelHeaderContent != null) {
            contract.updateChannelName(channelHeaderContent)
        } else {
            myChannel?.let {
                contract.updateChannelName(it.getOtherParty()?.nickname ?: "")
            }
        }
    }
    
    private fun updateJobBanner(jobAssignment: TradieJobAssignment?, hidePhoneButton: Boolean = false) {
        jobAssignment?.let {
            val parentCatId = it.parentCategoryId
            // The drawable name is built from the parent category id, so a parentCategoryId of 12
            // looks up ic_cat_12 in the app's package. getIdentifier returns 0 when no such
            // drawable exists, which triggers the ic_cat_55 fallback.
            val resId = resources.getIdentifier(java.lang.String.format("ic_cat_%s", parentCatId), "drawable", "com.mitetro.tradie.android")
            contract.displayJobBanner(it, if (resId == 0) R.drawable.ic_cat_55 else resId, hidePhoneButton)
        }
    }

    // region Analytics
    private fun trackQuickReplyClick(selectedOption: String) {
        val label: String = when {
            // The first option is matched by literal text because it may contain the user's phone
            // number. The other two are matched against their resource strings. Any other text,
            // such as quick_reply_msg_4, is tracked with an empty label.
            selectedOption.contains("Call me on") -> "Press Call me on xxxx xxx xxx anytime"
            selectedOption.contains(getString(R.string.quick_reply_msg_2)) -> "Press When are you free for a site inspection?"
            selectedOption.contains(getString(R.string.quick_reply_msg_3)) -> "Press When's a good time to call?"
            else -> ""
        }
        myTrackerHelper.trackItem(MessageCentreEventActions.SELECT_QUICK_REPLY, label, MessageCentreEventPlatforms.QUICK_REPLY.toString())

        val customMapContext = CustomMapContext()
        customMapContext.eventMap["hasNewMC"] = true
        trackAttributionEvent("sent quick reply using message center", customMapContext)
    }
    // endregion

    // endregion
    private fun trackConfirmPayment(receipt: PaymentReceipt) {
        val context = PaymentContext(receipt)
        // This records the first press of the confirm button. The later dialog answer is tracked
        // separately in onPositiveClick or onNegativeClick.
        myTrackerHelper.trackItem(MessageCentreEventCategories.PAYMENTS, MessageCentreEventActions.CONFIRM_PAYMENT,"Press Yes I've been paid", MessageCentreEventPlatforms.PAYMENT.toString(), false, false, true, context)

        val customMapContext = CustomMapContext()
        customMapContext.eventMap["hasNewMC"] = true
        trackAttributionEvent("confirm payment", customMapContext)
    }

    override fun onPositiveClick(dialogTag: String, extra: Parcelable?) {
        // The tag chooses the branch, and the extra is cast to the type that branch expects. A
        // null or mismatched extra makes the cast throw. Any other tag, including the empty tags
        // used for server and error dialogs, does nothing.
        if (dialogTag == "DIALOG_TAG_CANCEL_INVOICE") {
            val paymentInvoice = extra as PaymentInvoice
            myTrackerHelper.trackItem(MessageCentreEventCategories.PAYMENTS, MessageCentreEventActions.CANCEL_PAYMENT_REQUEST, "Press Cancel Payment Request Button in Confirmation Window", MessageCentreEventPlatforms.PAYMENT.toString(), false, false, true, PaymentContext(paymentInvoice))
            // Requires a latest job. Without one, nothing is cancelled.
            viewModel.getLatestJob()?.let { jobAssignment ->
                viewModel.cancelInvoice(paymentInvoice.id, jobAssignment)
            }
        } else if (dialogTag == "DIALOG_TAG_CONFIRM_RECEIPT") {
            val paymentReceipt = extra as PaymentReceipt
            myTrackerHelper.trackItem(MessageCentreEventCategories.PAYMENTS, MessageCentreEventActions.CONFIRM_PAYMENT,"Press Yes to payment confirmation", MessageCentreEventPlatforms.PAYMENT.toString(), false, false, true, PaymentContext(paymentReceipt))
            // Confirming the receipt likewise goes to the view model only when a latest job
            // exists. The tracking call above runs either way.
            viewModel.getLatestJob()?.let { jobAssignment ->
                viewModel.confirmRequestReceipt(paymentReceipt.id, jobAssignment)
            }
        }
    }

    /**
     * Declining a dialog only records the choice. No view-model call is made, and the same
     * tag-driven cast rules apply.
     */
    override fun onNegativeClick(dialogTag: String, extra: Parcelable?) {
        if (dialogTag == "DIALOG_TAG_CANCEL_INVOICE") {
            val paymentInvoice = extra as PaymentInvoice
            myTrackerHelper.trackItem(MessageCentreEventCategories.PAYMENTS, MessageCentreEventActions.CANCEL_PAYMENT_REQUEST,"Press No thanks Button", MessageCentreEventPlatforms.PAYMENT.toString(), false, false, true, PaymentContext(paymentInvoice))
        } else if (dialogTag == "DIALOG_TAG_CONFIRM_RECEIPT") {
            val paymentReceipt = extra as PaymentReceipt
            myTrackerHelper.trackItem(MessageCentreEventCategories.PAYMENTS, MessageCentreEventActions.CONFIRM_PAYMENT,"Press Cancel to payment confirmation", MessageCentreEventPlatforms.PAYMENT.toString(), false, false, true, PaymentContext(paymentReceipt))
        }
    }

    fun onRequestPaymentClick() {
        myTrackerHelper.trackItem(MessageCentreEventActions.REQUEST_PAYMENT, "Press Request Payment", MessageCentreEventPlatforms.PAYMENT.toString(), false)
        // With no latest job, the press is tracked but no check is made. Otherwise the result
        // comes back through the pending-payment observer, which either shows a server dialog or
        // opens the payment screen.
        val jobAssignment = viewModel.getLatestJob() ?: return
        viewModel.checkPendingPaymentTransaction(jobAssignment.assignmentId, CheckPendingPaymentAction.REQUEST_PAYMENT)
    }

    /**
     * The view side that this presenter drives. getLifecycle lets the observers registered here
     * follow the view's lifecycle.
     */
    interface Contract : PresenterContract {
        override fun getLifecycle(): Lifecycle
        fun updateChannelName(channelName: String)
        fun updateHeaderColour(@ColorInt headerNameBgColor: Int)
        fun inputText(text: String)
        fun showProgressBar()
        fun hideProgressBar()
        fun displayJobBanner(jobAssignment: TradieJobAssignment, @DrawableRes imageRes: Int, hidePhoneButton: Boolean = false)
        fun displayFaqBanner()
        fun displayJobLocation()
        fun hideBanner()
        fun updateCallButtonVisibility(visibility: Boolean)
        fun updatePaymentButtonVisibility(visibility: Boolean)
        fun openJobDetailsScreen(jobAssignment: TradieJobAssignment, hidePhoneButton: Boolean = false)
        fun openRequestPaymentScreen(jobAssignment: TradieJobAssignment)
        fun openDialer(jobAssignment: TradieJobAssignment)
    }
}

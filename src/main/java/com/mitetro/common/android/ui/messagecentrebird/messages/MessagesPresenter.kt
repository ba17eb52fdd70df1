/*
 * Presents a chat conversation built on the SendBird UIKit by connecting a screen Contract to two
 * view models: MessagesViewModel for the channel, jobs and payment documents, and a UIKit
 * ChannelViewModel for the message list, sending and typing state. Construction registers the
 * channel observers. onReady loads the channel once the connection is ready. setUiViewModel then
 * attaches the list observers and loads the first page. Each list update is filtered, may gain
 * onboarding or quick-reply placeholders, and is pushed to the Contract, which is also driven by
 * the click handlers. Most user actions also send an analytics event through
 * messageCentreTrackerHelper, and onDestroy stops the thumbnail executor.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages

import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import com.mitetro.client.tracking.EventTracking.CustomMapContext
import com.mitetro.common.android.R
import com.mitetro.common.android.checkPermissionHasFullAccess
import com.mitetro.common.android.exceptions.PropertyNotInitialisedException
import com.mitetro.common.android.pojo.JobAssignment
import com.mitetro.common.android.pojo.TradieCompanyDetails
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.services.messagecentre.MessageSyncManager
import com.mitetro.common.android.track.EventAction
import com.mitetro.common.android.track.MessageCentreEventActions
import com.mitetro.common.android.track.MessageCentreEventCategories
import com.mitetro.common.android.track.MessageCentreEventPlatforms
import com.mitetro.common.android.track.messagecentre.MessageCentreTrackerHelper
import com.mitetro.common.android.ui.DialogDismissInteractor
import com.mitetro.common.android.ui.DialogInteraction
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.common.android.ui.messagecentrebird.getConsumer
import com.mitetro.common.android.ui.messagecentrebird.getMetaCustomType
import com.mitetro.common.android.ui.messagecentrebird.getOtherParty
import com.mitetro.common.android.ui.messagecentrebird.getTradie
import com.mitetro.common.android.ui.messagecentrebird.isSupportChannel
import com.mitetro.common.android.ui.messagecentrebird.base.BaseMessagesPresenter
import com.mitetro.common.android.ui.messagecentrebird.messages.custommessage.BaseTemporaryMessage
import com.mitetro.common.android.ui.widget.ListBottomSheet
import com.mitetro.common.android.utils.DateUtils
import com.mitetro.common.android.utils.FileUtils
import com.mitetro.common.android.utils.StringUtils
import com.sendbird.android.BaseMessage
import com.sendbird.android.FileMessage
import com.sendbird.android.GroupChannel
import com.sendbird.android.SendBird
import com.sendbird.android.SendBirdException
import com.sendbird.android.User
import com.sendbird.android.UserMessage
import com.sendbird.android.UserMessageParams
import com.sendbird.uikit.R as SendBirdR
import com.sendbird.uikit.SendBirdUIKit
import com.sendbird.uikit.activities.viewholder.MessageType
import com.sendbird.uikit.activities.viewholder.MessageViewHolderFactory
import com.sendbird.uikit.interfaces.OnItemClickListener
import com.sendbird.uikit.interfaces.OnResultHandler
import com.sendbird.uikit.log.Logger
import com.sendbird.uikit.model.DialogListItem
import com.sendbird.uikit.model.FileInfo
import com.sendbird.uikit.model.ReadyStatus
import com.sendbird.uikit.model.TimelineMessage
import com.sendbird.uikit.vm.ChannelViewModel
import com.sendbird.uikit.vm.PendingMessageRepository
import com.sendbird.uikit.widgets.PagerRecyclerView
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Pages messages for a PagerRecyclerView by forwarding to the UIKit view model, and implements
 * MessageCentrePresenterCustomisations by delegating to appCustomisations. Because the init block
 * registers LiveData observers with the contract as owner, the contract must be usable as a
 * lifecycle owner when the presenter is constructed.
 */
class MessagesPresenter(
    contract: Contract,
    val viewModel: MessagesViewModel,
    val messageCentreTrackerHelper: MessageCentreTrackerHelper<*>,
    appCustomisations: MessageCentrePresenterCustomisations,
    val messageSyncManager: MessageSyncManager
) :
    BaseMessagesPresenter<MessagesPresenter.Contract>(contract, viewModel),
    DialogInteraction, DialogDismissInteractor, MessageCentrePresenterCustomisations by appCustomisations, PagerRecyclerView.Pageable<List<BaseMessage>> {

    /**
     * Stays null until setUiViewModel is called. Every use goes through a safe call, so sending,
     * deleting, paging and typing updates do nothing before then.
     */
    private var myUiViewModel: ChannelViewModel? = null
    private var myFilteredMessages: MutableList<BaseMessage> = mutableListOf()
    /**
     * Counts reconnect attempts made from onReady. It is never reset, so a presenter makes at most
     * three attempts over its lifetime.
     */
    private var myConnectRetryCounter = 0
    /**
     * Runs thumbnail loading off the main thread. Shut down in onDestroy.
     */
    private val myThumbnailExecutor = Executors.newSingleThreadExecutor()

    init {
        registerObservables()
    }

    fun getPaymentInvoicesLoadState() = viewModel.paymentInvoicesLoadState
    fun getPaymentReceiptLoadState() = viewModel.paymentReceiptLoadState
    fun updateReceipt(uuid: String, position: Int) = viewModel.updateReceipt(uuid, position)
    fun updateInvoice(uuid: String, position: Int) = viewModel.updateInvoice(uuid, position)

    /**
     * Requests invoices for the other participant, resolved by getOtherUserId, so the request
     * works whether the current user is the consumer or the tradie.
     */
    fun refreshInvoices() {
        viewModel.updatePaymentInvoices(viewModel.getChannel().getOtherUserId())
    }

    fun refreshReceipts() {
        viewModel.updatePaymentReceipt(viewModel.getChannel().getOtherUserId())
    }

    /**
     * Passes true and shouldLogCurrentUserWithAllEvents so the back-press event carries the
     * current user.
     */
    fun onBackClicked() {
        messageCentreTrackerHelper.trackItem(MessageCentreEventActions.VIEW_MESSAGES,
            "Press Back Button", MessageCentreEventPlatforms.VIEW_MESSAGES.toString(),
            true, shouldLogCurrentUserWithAllEvents = true)
    }

    /**
     * Removes the observers of any previous UI view model before replacing it, so two view models
     * never feed the same contract. It then loads the first page around timeStamp and asks the
     * channel view model to refresh the join state.
     */
    fun setUiViewModel(uiViewModel: ChannelViewModel, timeStamp: Long? = null) {
        unregisterUiObservables()
        myUiViewModel = uiViewModel
        registerUiObservables()
        initMessageList(timeStamp)
        viewModel.refreshUserJoinStateIfNeeded()
    }

    /**
     * Records a breadcrumb with the channel URL before loading, so a later crash report shows
     * which channel was opening.
     */
    fun loadChannel() {
        ErrorReportingMgr.addEvent(ErrorReportingMgr.CrashType.GENERIC, MessagesViewModel::class.java, "Presenter is loading the channel ${viewModel.channelUrl}")
        viewModel.loadChannel()
    }

    /**
     * Tracks the send, builds UserMessageParams with the app source attached as a JSON data
     * payload, sends it through the UIKit view model if one is set, and then always notifies the
     * contract with the raw text.
     */
    fun sendMessage(message: String) {
        messageCentreTrackerHelper.trackItem(MessageCentreEventActions.SEND_MESSAGE,
            "Press Send Button", MessageCentreEventPlatforms.CONVERSATION.toString())

        CustomMapContext().apply { eventMap["hasNewMC"] = true }
            .let { trackAttributionEvent("sent message using message center", it) }

        val params = UserMessageParams(message).apply {
            // The app source is inserted into the JSON string unescaped, so it must not contain
            // quotes or backslashes.
            data = String.format("{\"appSource\":\"%s\"}", getAppSource())
        }
        myUiViewModel?.sendUserMessage(params)
        contract.onMessageSent(message)
    }

    /**
     * source follows the same scheme as showFailedDialogBottomSheet: 0 means a text message and
     * any other value means an attachment.
     */
    fun onCancelMessageDialogBtnClick(source: Int) {
        val (action, platform) = getEventActionAndPlatformTwoForSource(source)
        messageCentreTrackerHelper.trackItem(action,"Press Cancel Button", platform)
    }

    fun onResendMessageBtnClick(baseMessage: BaseMessage, source: Int) {
        val (action, platform) = getEventActionAndPlatformTwoForSource(source)
        messageCentreTrackerHelper.trackItem(action,
            "Press Resend Message Button", platform, true)

        resendMessage(baseMessage)
    }

    /**
     * The contract is told about the resend even when no UI view model is set to perform it.
     */
    fun resendMessage(message: BaseMessage) {
        myUiViewModel?.resendMessage(message)
        contract.onMessageSent(message.message)
    }

    /**
     * The URI string is searched for "image" only to choose the tracking label. Conversion to
     * FileInfo runs only while the contract has a context, and errors end in a toast.
     */
    fun onSendFileMessageSelected(uri: Uri) {
        if(uri.toString().contains("image")) {
            messageCentreTrackerHelper.trackItem(MessageCentreEventActions.SELECT_ATTACHMENT,
                "Send Image", MessageCentreEventPlatforms.ATTACHMENT.toString(), false)
        } else {
            messageCentreTrackerHelper.trackItem(MessageCentreEventActions.SELECT_ATTACHMENT,
                "Send File Attachment", MessageCentreEventPlatforms.ATTACHMENT.toString(), false)
        }

        contract.context?.let {
            FileInfo.fromUri(it, uri, SendBirdUIKit.shouldUseImageCompression(),
                object : OnResultHandler<FileInfo> {
                    override fun onResult(info: FileInfo) {
                        sendFileMessage(info)
                    }

                    override fun onError(e: SendBirdException) {
                        Logger.w("MessagesFragment", "Failed to send file message [$e]")
                        contract.toastError(SendBirdR.string.sb_text_error_send_message)
                    }
                })
        }
    }

    /**
     * Rejects files whose size is greater than 10000000 by showing a dialog and sending nothing.
     * For example, a size of 10000001 is refused, while 10000000 is sent.
     */
    private fun sendFileMessage(info: FileInfo) {
        messageCentreTrackerHelper.trackItem(MessageCentreEventActions.VIEW_ATTACHMENTS,
            "Select Attachment", MessageCentreEventPlatforms.ATTACHMENT.toString(), false)

        CustomMapContext().apply { eventMap["hasNewMC"] = true }
            .let { trackAttributionEvent("sent an attachment using message center", it) }

        if (info.size > 10000000) {
            HipagesDialog
                .Builder()
                .setTitle(R.string.message_centre_file_too_large_title)
                .setDesc(R.string.message_centre_file_too_large_desc)
                .setPositiveBtnText(android.R.string.ok)
                .also {
                    // This tag is not handled by the dialog callbacks below, so dismissing the
                    // dialog only closes it.
                    contract.showDialog(it, "DIALOG_TAG_MAX_FILE_SIZE")
                }
        } else {
            myUiViewModel?.sendFileMessage(info.toFileParams(), info)
        }
    }

    fun sendTransaction() {

    }

    /**
     * Requires the contract's resources and context and throws if either is null. The configured
     * longest length is passed so the view model can limit the image size before sending.
     */
    fun sendImage(uri: Uri) {

        CustomMapContext().apply { eventMap["hasNewMC"] = true }
            .let { trackAttributionEvent("sent an attachment using message center", it) }

        val longestLength = contract.resources!!.getDimension(R.dimen.message_sending_longest_length).toInt()
        viewModel.sendImageMessage(contract.context!!, uri, longestLength)
    }

    fun getPaymentInvoice(uuid: String) = viewModel.getPaymentInvoice(uuid)

    fun getPaymentReceipt(uuid: String) = viewModel.getPaymentReceipt(uuid)

    /**
     * When the status is not READY, it reconnects while fewer than three attempts have been made.
     * For example, with the counter at 2, one more attempt is made and the counter reaches 3,
     * after which failures are ignored.
     */
    override fun onReady(user: User?, status: ReadyStatus) {
        if (status === ReadyStatus.READY) {
            loadChannel()
            contract.setupOnReady()
        } else {
            if (myConnectRetryCounter < 3) {
                myConnectRetryCounter++
                viewModel.connect()
            }
        }
    }

    override fun onNegativeClick(dialogTag: String, parcelable: Parcelable?) {
    }

    /**
     * Only the channel-load failure dialog closes the screen, so the conversation is not left open
     * on a channel that failed to load.
     */
    override fun onPositiveClick(dialogTag: String, parcelable: Parcelable?) {
        if (dialogTag == "DIALOG_TAG_FAILED_TO_LOAD") {
            contract.closeMessages()
        }
    }

    /**
     * Dismissing the load-failure dialog has the same effect as confirming it.
     */
    override fun onDialogDismissed(dialogTag: String, parcelable: Parcelable?) {
        if (dialogTag == "DIALOG_TAG_FAILED_TO_LOAD") {
            contract.closeMessages()
        }
    }

    /**
     * Must not be called after onDestroy, because execute on a shut-down executor rejects the
     * task.
     */
    fun getImageThumbnailUrl(message: FileMessage, callback: (String) -> Unit) {
        // loadCachedImageUrl may decode and write a bitmap, so it runs off the main thread. The
        // callback is posted back to the main looper. All calls share one single-thread
        // executor.
        myThumbnailExecutor.execute {
            val url = loadCachedImageUrl(message)
            Handler(Looper.getMainLooper()).post { callback(url) }
        }
    }

    /**
     * Prefers the uploaded URL. While a message has no URL yet, it falls back to the local file
     * held for pending messages, and finally to an empty string.
     */
    fun getFullSizeImageUrl(message: FileMessage): String {
        if (!message.url.isNullOrEmpty()) {
            return message.url
        }
        return getCachedImageLocation(message)?.toURI()?.toString().orEmpty()
    }

    /**
     * Looks up the local file that the UIKit keeps for a message that is still pending or has
     * failed.
     */
    fun getCachedImageLocation(message: FileMessage): File? =
        PendingMessageRepository.getInstance().getFileInfo(message)?.file

    /**
     * Succeeded messages open only when they are file messages. Any other status is treated as a
     * failed send: user messages open the retry sheet with source 0 and file messages with source
     * 1.
     */
    fun handleItemClickEvent(message: BaseMessage) {
        if (message.sendingStatus == BaseMessage.SendingStatus.SUCCEEDED) {
            if (message is FileMessage) {
                handleFileMessageClick(message)
            }
        } else {
            messageCentreTrackerHelper.trackItem(MessageCentreEventActions.SEND_MESSAGE,
                "Press Try Again", MessageCentreEventPlatforms.CONVERSATION.toString())
            if (message is UserMessage) {
                contract.showFailedDialogBottomSheet(message, 0)
            } else {
                contract.showFailedDialogBottomSheet(message, 1)
            }
        }
    }

    /**
     * The type is lowercased so MIME prefixes match whatever the case. Images open full screen,
     * videos do nothing, and every other type is handed to openPdf with its remote URL.
     */
    private fun handleFileMessageClick(message: FileMessage) {
        val fileType = message.type.lowercase(Locale.ROOT)
        if (fileType.startsWith("image")) {
            messageCentreTrackerHelper.trackItem(MessageCentreEventActions.SELECT_ATTACHMENT,
                "Press Select Image", MessageCentreEventPlatforms.ATTACHMENT.toString(), false)
        } else {
            messageCentreTrackerHelper.trackItem(MessageCentreEventActions.VIEW_ATTACHMENTS,
                "Press Attachment", MessageCentreEventPlatforms.ATTACHMENT.toString(), false)
        }

        if (fileType.startsWith("image")) {
            contract.showImageInFullScreen(getFullSizeImageUrl(message))
        } else if (fileType.startsWith("video")) {
            // nothing ATM
        } else {
            contract.openPdf(message.url)
        }
    }

    /**
     * Only failed, succeeded or canceled messages qualify. Of these, only messages received from
     * the other party get a menu, and that menu holds just the copy action. Every other type shows
     * nothing.
     */
    fun handleItemLongClick(message: BaseMessage) {
        if (isLongClickable(message)) {
            val messageType = MessageViewHolderFactory.getMessageType(message)
            val copyItem = DialogListItem(SendBirdR.string.sb_text_channel_anchor_copy, SendBirdR.drawable.icon_copy)
            val saveItem = DialogListItem(
                SendBirdR.string.sb_text_channel_anchor_save, SendBirdR.drawable.icon_download
            )
            val deleteItem = DialogListItem(SendBirdR.string.sb_text_channel_anchor_delete, SendBirdR.drawable.icon_delete)

            val itemList = if (messageType == MessageType.VIEW_TYPE_USER_MESSAGE_OTHER) {
                arrayOf(copyItem)
            } else {
                null
            }

            if (itemList != null) {
                contract.showDialogBottomList(itemList, createMessageActionListener(message))
            }
        }
    }

    /**
     * Emails and phone numbers are excluded, so only other links count as external link clicks.
     */
    fun onItemLinkClicked(link: String) {
        if (!StringUtils.isValidEmail(link) && !StringUtils.isValidPhoneNumber(link)) {
            messageCentreTrackerHelper.trackItem(
                category = MessageCentreEventCategories.EXTERNAL_LINK_CLICKS,
                action = MessageCentreEventActions.CLICK_AN_EXTERNAL_LINK,
                label = "Press $link",
                extra = MessageCentreEventPlatforms.CONVERSATION.toString()
            )
        }
    }

    /**
     * Chooses the plural form by count. For example, 5 uses the with-count string, 1 uses the
     * single string, and 0 or a negative count gives an empty string.
     */
    fun getTooltipMessage(newMessageCount: Int): String {
        return if (newMessageCount > 1) {
            String.format(Locale.US, getString(SendBirdR.string.sb_text_channel_tooltip_with_count),
                newMessageCount)
        } else if (newMessageCount == 1) {
            String.format(Locale.US, getString(SendBirdR.string.sb_text_channel_tooltip),
                newMessageCount)
        } else {
            ""
        }
    }

    fun onDeleteMessageBtnClick(baseMessage: BaseMessage, source: Int) {
        val (action, platform) = getEventActionAndPlatformTwoForSource(source)
        messageCentreTrackerHelper.trackItem(action, "Press Delete Message Button", platform)
        deleteMessage(baseMessage)
    }

    fun deleteMessage(message: BaseMessage) {
        myUiViewModel?.deleteMessage(message)
    }

    /**
     * Reports typing for any non-empty text and rechecks quick replies, which appear only while
     * the input is empty.
     */
    fun onInputMessageTextChanged(text: String) {
        myUiViewModel?.setTyping(text.length > 0)
        addQuickRepliesViewIfApplicable(myFilteredMessages)
    }

    fun onInputMessageTextClicked() {
        messageCentreTrackerHelper.trackItem(MessageCentreEventActions.SEND_MESSAGE, "Press Text Field",
            MessageCentreEventPlatforms.CONVERSATION.toString())
    }

    /**
     * Builds the sheet in the order camera, library, PDF, cancel. The PDF option is removed when
     * the permission check for the PDF feature flag returns 0.
     */
    fun handleAttachmentButtonClick() {
        messageCentreTrackerHelper.trackItem(MessageCentreEventActions.SELECT_ATTACHMENT,
            "Press Attachment Button", MessageCentreEventPlatforms.ATTACHMENT.toString())

        val pdfTypeItem = ListBottomSheet.ListItem(R.string.message_centre_attachment_pdf, R.color.hipages_dark_blue)
        val cameraTypeItem = ListBottomSheet.ListItem(R.string.message_centre_attachment_camera, R.color.hipages_dark_blue)
        val libraryTypeItem = ListBottomSheet.ListItem(R.string.message_centre_attachment_library, R.color.hipages_dark_blue)
        val cancelTypeItem = ListBottomSheet.ListItem(R.string.message_centre_cancel, R.color.hipages_red)

        val items = arrayListOf(cameraTypeItem, libraryTypeItem, pdfTypeItem, cancelTypeItem)

        if (contract.checkAppPermission(getAttachmentPdfFeatureFlag()) == 0) {
            items.remove(pdfTypeItem)
        }

        contract.showAttachmentDialog(items)
    }

    /**
     * Options are identified by their string resource ids, matching the ListItems built in
     * handleAttachmentButtonClick. An unknown id is ignored.
     */
    fun handleAttachmentOptionSelected(option: Int) {
        if (option == R.string.message_centre_attachment_camera) {
            trackCameraClick()
            contract.openCamera()
        } else if (option == R.string.message_centre_attachment_library) {
            trackPhotoLibraryClick()
            contract.openFilePicker("image/*")
        } else if (option == R.string.message_centre_attachment_pdf) {
            trackDocumentClick()
            contract.openFilePicker("application/pdf")
        } else if (option == R.string.message_centre_cancel) {
            trackCancelAttachmentDialogClick()
        }
    }

    /**
     * Tracks the capture separately and then sends the photo through the same shrinking path as
     * sendImage.
     */
    fun onCameraImageCaptured(uri: Uri) {
        messageCentreTrackerHelper.trackItem(MessageCentreEventActions.SELECT_ATTACHMENT,
            "Take a Photo", MessageCentreEventPlatforms.ATTACHMENT.toString(), false)
        sendImage(uri)
    }

    /**
     * Computed on each read. Without full access to the online-status feature it returns the
     * default, although the check is skipped when there is no context. Support channels show a
     * support label and are never online. Otherwise it shows online or last-seen text for the
     * other party, or the default when that party is missing or a property is not initialised.
     */
    val onlineStatus: OnlineStatus
        get() {
            val context = contract.context
            if (context != null && !context.checkPermissionHasFullAccess(getOnlineStatusFeatureFlag())) {
                return OnlineStatus.default
            }
            if (viewModel.getChannel().isSupportChannel()) {
                return OnlineStatus(false, contract.getString(R.string.hipages_support))
            } else {
                try {
                    viewModel.getChannel().getOtherParty()?.let {
                        return if (it.connectionStatus == User.ConnectionStatus.ONLINE) {
                            OnlineStatus(true, getString(R.string.message_centre_online))
                        } else {
                            OnlineStatus(false, getLastOnlineTimestamp(it.lastSeenAt))
                        }
                    }
                } catch (e: PropertyNotInitialisedException) {
                    return OnlineStatus.default
                }

                return OnlineStatus(false, "")

            }
        }

    val tradieCompanyDetails: TradieCompanyDetails?
        get() = viewModel.tradieCompanyDetails

    val tradieCompanyDetailsLiveData: LiveData<TradieCompanyDetails>
        get() = viewModel.tradieCompanyDetailsLiveData

    /**
     * Turns SendBird's automatic background detection back on and stops the thumbnail executor.
     * Already queued thumbnail tasks still run.
     */
    override fun onDestroy() {
        super.onDestroy()
        SendBird.setAutoBackgroundDetection(true)
        myThumbnailExecutor.shutdown()
    }

    /**
     * Returns an empty page while no UI view model is set, which keeps the pager from failing
     * before setUiViewModel.
     */
    override fun loadPrevious(): List<BaseMessage> {
        return myUiViewModel?.loadPrevious().orEmpty()
    }

    override fun loadNext(): List<BaseMessage> {
        return myUiViewModel?.loadNext().orEmpty()
    }

    private fun trackCameraClick() {
        messageCentreTrackerHelper.trackItem(MessageCentreEventActions.SELECT_ATTACHMENT,
            "Press Camera Button", MessageCentreEventPlatforms.ATTACHMENT.toString(), false)
    }

    private fun trackPhotoLibraryClick() {
        messageCentreTrackerHelper.trackItem(MessageCentreEventActions.SELECT_ATTACHMENT,
            "Press Photo Library Button", MessageCentreEventPlatforms.ATTACHMENT.toString(), false)
    }

    private fun trackDocumentClick() {
        messageCentreTrackerHelper.trackItem(MessageCentreEventActions.SELECT_ATTACHMENT,
            "Press Document Button", MessageCentreEventPlatforms.ATTACHMENT.toString(), false)
    }

    private fun trackCancelAttachmentDialogClick() {
        messageCentreTrackerHelper.trackItem(MessageCentreEventActions.SELECT_ATTACHMENT,
            "Press Cancel Button", MessageCentreEventPlatforms.ATTACHMENT.toString(), false)
    }

    private fun loadCachedImageUrl(message: FileMessage): String {
        val width = resources.getDimensionPixelSize(R.dimen.message_attachment_width)
        val cachedLocation = getCachedImageLocation(message)

        if (cachedLocation == null) {
            var imageUrl: String = message.url
            // images stored by the chat service are loaded resized through the image server
            if (imageUrl.contains("https://sendbird-ap-9.s3.amazonaws.com")) {
                // The size segment keeps the width and passes 0 for the height, for example
                // "320x0" for a 320-pixel width.
                imageUrl = String.format("https://img.example/unsafe/%s/smart/%s", "${width}x0", imageUrl)
            }
            return imageUrl
        }

        val cacheFile = File(contract.context?.cacheDir, cachedLocation.name)

        // An existing cache file is reused as it is, so a thumbnail is decoded at most once per
        // file name.
        if (!cacheFile.exists()) {
            val bitmap: Bitmap? = FileUtils.reduceBitmapSize(contract.context, Uri.fromFile(cachedLocation), width)

            val fileOutputStream = FileOutputStream(cacheFile)
            var written = false
            try {
                // Compression is marked successful only if a bitmap was produced and compress
                // returned true. A failed or empty write deletes the file so the next call tries
                // again.
                written = bitmap?.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream) == true
            } catch (e: Exception) {
                // nothing to do
            } finally {
                fileOutputStream.flush()
                fileOutputStream.close()
            }
            if (!written) {
                cacheFile.delete()
            }
        }
        return String.format("file://%s", cacheFile.toString())
    }

    /**
     * A null timestamp becomes Long.MAX_VALUE, which anchors the first load at the latest possible
     * time.
     */
    private fun initMessageList(timeStamp: Long?) {
        myUiViewModel?.loadInitial(timeStamp ?: Long.MAX_VALUE)
    }

    /**
     * Maps the retry sheet's source: 0 gives the send-message action on the conversation platform,
     * and any other value gives the attachment action and platform.
     */
    private fun getEventActionAndPlatformTwoForSource(source: Int): Pair<EventAction, String> {
        return if (source == 0) {
            Pair(MessageCentreEventActions.SEND_MESSAGE, MessageCentreEventPlatforms.CONVERSATION.toString())
        } else {
            Pair(MessageCentreEventActions.SELECT_ATTACHMENT, MessageCentreEventPlatforms.ATTACHMENT.toString())
        }
    }

    /**
     * The menu items are identified by their string resource ids. Copy puts the message text on
     * the clipboard, and delete asks for confirmation through a warning dialog instead of deleting
     * at once.
     */
    private fun createMessageActionListener(message: BaseMessage): OnItemClickListener<Int> {
        return OnItemClickListener { _: View?, _: Int, actionId: Int? ->
            if (actionId == SendBirdR.string.sb_text_channel_anchor_copy) {
                val messageText = message.message
                contract.copyTextToClipboard(messageText)
            } else if (actionId == SendBirdR.string.sb_text_channel_anchor_delete) {
                contract.showWarningDialog(message)
            }
        }
    }

    private fun isLongClickable(message: BaseMessage): Boolean {
        val status = message.sendingStatus
        return status == BaseMessage.SendingStatus.FAILED ||
                status == BaseMessage.SendingStatus.SUCCEEDED ||
                status == BaseMessage.SendingStatus.CANCELED
    }

    private fun registerObservables() {
        // Every emission shows the failure dialog. Its tag makes the dialog callbacks close the
        // screen.
        viewModel.channelLoadFailedLiveData.observe(contract) { failedToLoad ->
            HipagesDialog
                .Builder()
                .setTitle(R.string.oops_something_went_wrong)
                .setDesc(R.string.check_connection)
                .setPositiveBtnText(android.R.string.ok)
                .also {
                    contract.showDialog(it, "DIALOG_TAG_FAILED_TO_LOAD")
                }
        }
        // On each channel update, it redraws the view, refreshes the other party's name and
        // status, and updates the tracking context from the latest job. That update requires the
        // channel URL to parse as an integer, since toInt throws otherwise.
        viewModel.channelLiveData.observe(contract) {
           contract.loadView(it)
            it.getOtherParty()?.let { user ->
                updateOtherPartyInfo(it, user)
            }
            viewModel.latestJob?.let { job ->
                messageCentreTrackerHelper.updateMessageContext(job, viewModel.getChannel().url.toInt())
            }
        }
        // Each file that the view model's shrinker emits is sent as a file message through the
        // UIKit view model. It is dropped if none is set.
        viewModel.fileShrinkerObservable.setNextObserver(contract).subscribe { fileInfo -> myUiViewModel?.sendFileMessage(fileInfo.toFileParams(), fileInfo) }

        // Only the first job of a non-empty list sets the tracking context. An empty or null list
        // changes nothing.
        viewModel.jobLiveData.observe(contract) { jobs ->
            jobs?.takeIf { it.isNotEmpty() }?.let { jobs ->
                val job: JobAssignment = jobs.first()

                messageCentreTrackerHelper.updateJobContext(job)
                messageCentreTrackerHelper.updateMessageContext(job, viewModel.getChannel().url.toInt())
            }
        }
    }

    /**
     * The UIKit view model follows the contract's lifecycle. Each list update runs the filter,
     * onboarding and quick-reply steps in order, then refreshes payment receipts and invoices for
     * the other participant.
     */
    private fun registerUiObservables() {
        myUiViewModel?.let { contract.lifecycle.addObserver(it) }
        myUiViewModel?.messageList?.observe(contract) { messages ->
            val channel = viewModel.getChannel()
            // This filtered list is mutated by the onboarding step, and the quick-reply check
            // relies on that change, so the order of these calls matters.
            myFilteredMessages = removeAutoGeneratedMessages(messages)
            val lastMessage = messages.lastOrNull()
            // The onboarding timeline uses the newest unfiltered message's time, or the current
            // time when the list is empty.
            val timeline = lastMessage?.createdAt ?: Calendar.getInstance().timeInMillis
            addOnBoardingIfNeeded(timeline, myFilteredMessages)
            addQuickRepliesViewIfApplicable(myFilteredMessages)
            contract.messagesUpdated(channel, myFilteredMessages)

            val userId = channel.getOtherUserId()
            viewModel.updatePaymentReceipt(userId)
            viewModel.updatePaymentInvoices(userId)
        }
        // A null typing list means nobody is typing. Any non-null list, even an empty one, shows
        // the typing indicator.
        myUiViewModel?.typingMembers?.observe(contract) { users ->
            if (users == null) {
                contract.removeTemporaryMessage(viewModel.typingIndicatorMessage)
                contract.updateOtherPartyTypingStatus(false)
            } else {
                contract.addTemporaryMessage(viewModel.typingIndicatorMessage)
                contract.updateOtherPartyTypingStatus(true)
            }
        }
    }

    /**
     * Returns the consumer's id unless the current user is that consumer, in which case it returns
     * the tradie's id. With no consumer, the empty id differs from the current user's id, so the
     * result is an empty string.
     */
    private fun GroupChannel.getOtherUserId(): String {
        val consumer = getConsumer()
        val openedUserId = consumer?.userId.orEmpty()
        val currentUserId = SendBird.getCurrentUser().userId
        return if (openedUserId != currentUserId) {
            openedUserId
        } else {
            getTradie()?.userId.orEmpty()
        }
    }

    /**
     * Safe calls make this a no-op on the first setUiViewModel call, when no view model is set
     * yet.
     */
    private fun unregisterUiObservables() {
        myUiViewModel?.let { contract.lifecycle.removeObserver(it) }
        myUiViewModel?.messageList?.removeObservers(contract)
        myUiViewModel?.typingMembers?.removeObservers(contract)
    }

    /**
     * Support channels never change the quick-reply placeholder. Otherwise it is shown only when
     * both the input text and the filtered list are empty, and it is removed in every other case.
     */
    private fun addQuickRepliesViewIfApplicable(list: List<BaseMessage?>) {
        if (viewModel.getChannel().isSupportChannel()) {
            return
        }
        if (contract.getInputMessageText().length == 0 && list.isEmpty()) {
            contract.addTemporaryMessage(viewModel.quickRepliesMessage)
        } else {
            contract.removeTemporaryMessage(viewModel.quickRepliesMessage)
        }
    }

    /**
     * When no newer page remains, the onboarding message is placed at the given time. A trailing
     * timeline entry with exactly that time is then removed from the list. When newer pages exist,
     * the onboarding message is removed.
     */
    private fun addOnBoardingIfNeeded(timeline: Long, messages: MutableList<BaseMessage>) {
        val uiViewModel = myUiViewModel ?: return

        if (!uiViewModel.hasNext()) {
            viewModel.onBoardingMessage.setTimeline(timeline)
            contract.addTemporaryMessage(viewModel.onBoardingMessage)
            val lastMessage = messages.lastOrNull()
            if (lastMessage is TimelineMessage && lastMessage.getCreatedAt() == timeline) {
                messages.removeAt(messages.lastIndex)
            }
        } else {
            contract.removeTemporaryMessage(viewModel.onBoardingMessage)
        }
    }

    private fun updateOtherPartyInfo(channel: GroupChannel, user: User) {
        contract.updateOtherPartyName(channel, user)
        onlineStatus.let {
            contract.updateOtherPartyOnlineStatus(it.isOnline, it.message)
        }
    }

    /**
     * Walks a copy from the end so removals never shift entries that are still to be visited. For
     * example, [T1, T2, M], where T is a timeline entry, becomes [T1, M]. [O, T, M], where O is an
     * old onboarding message, becomes [M].
     */
    private fun removeAutoGeneratedMessages(messages: List<BaseMessage>): MutableList<BaseMessage> {
        val processedList = messages.toMutableList()
        var i = processedList.size - 1
        while (i >= 0) {
            when (val message = processedList[i]) {
                is TimelineMessage -> {
                   // Of two adjacent timeline entries, the later one is removed and the earlier
                   // one is kept.
                   if (i < processedList.size - 1) {
                       when (processedList[i + 1]) {
                           is TimelineMessage -> processedList.removeAt(i + 1)
                       }
                   }
                }

                else -> {
                    when (message.getMetaCustomType()) {
                        MessageListAdapter.MessageType.OLD_ONBOARDING.id -> {
                            // Old onboarding messages are always removed. When one is first in the
                            // list and followed by a timeline entry, that entry is removed first,
                            // at index 1, so that index 0 still points to the onboarding message.
                            if (processedList.size > 1 && i == 0 && processedList[i + 1] is TimelineMessage) {
                                processedList.removeAt(1)
                            }
                            processedList.removeAt(i)
                        }
                    }
                }
            }
            i--
        }
        return processedList
    }

    /**
     * Produces the last-seen text in coarse steps. Up to an hour it shows minutes, rounded down
     * with a minimum of 1, and 60 minutes shows as one hour. Within a day it shows hours, and 24
     * hours shows as one day. Up to 3 days it shows days, and anything older gives an empty
     * string.
     */
    private fun getLastOnlineTimestamp(lastSeen: Long): String {
        val timeDiff = DateUtils.getCurrentTimeDiffInMillis(lastSeen)
        return if (DateUtils.isTimeWithinAnHour(timeDiff)) {
            // For example, 30 seconds truncates to 0 minutes and is shown as 1 minute, while 90
            // seconds truncates to 1 minute.
            val timeDiffInMinutes = TimeUnit.MILLISECONDS.toMinutes(timeDiff).toInt().takeIf { it >= 1 } ?: 1
            val onlineMessage: String
            if (timeDiffInMinutes == 60) {
                // replace "60 minutes" with "1 hour"
                onlineMessage = resources.getQuantityString(R.plurals.message_centre_last_seen_hour, 1, 1)
            } else {
                onlineMessage = resources.getQuantityString(R.plurals.message_centre_last_seen_minute, timeDiffInMinutes, timeDiffInMinutes)
            }
            return onlineMessage
        } else if (DateUtils.isTimeWithinADay(timeDiff)) {
            // For example, 90 minutes truncates to 1 hour.
            val timeDiffInHours = TimeUnit.MILLISECONDS.toHours(timeDiff).toInt()
            if (timeDiffInHours == 24) {
                return resources.getQuantityString(R.plurals.message_centre_last_seen_day, 1, 1)
            } else {
                resources.getQuantityString(R.plurals.message_centre_last_seen_hour, timeDiffInHours, timeDiffInHours)
            }
        } else {
            // considering last 3 days, we discard what's older.
            val timeDiffInDays = TimeUnit.MILLISECONDS.toDays(timeDiff).toInt()
            // For example, 3 days and 20 hours truncates to 3 and still shows. Five days gives an
            // empty string.
            if (timeDiffInDays <= 3) {
                resources.getQuantityString(R.plurals.message_centre_last_seen_day, timeDiffInDays, timeDiffInDays)
            }
            else {
                ""
            }
        }
    }

    /**
     * Implemented by the screen that hosts the conversation. Its lifecycle owns all the observers
     * registered by the presenter.
     */
    interface Contract : BaseMessagesPresenter.Contract {
        fun loadView(channel: GroupChannel)
        override fun getLifecycle(): Lifecycle
        fun getInputMessageText(): String
        fun setupOnReady()
        fun copyTextToClipboard(messageText: String)
        fun addTemporaryMessage(message: BaseTemporaryMessage)
        fun removeTemporaryMessage(message: BaseTemporaryMessage)
        fun setUserMessageText(text: String)
        /**
         * sourceToSendAgainFrom is 0 for text messages and 1 for other messages, and comes back
         * through the retry and delete button handlers.
         */
        fun showFailedDialogBottomSheet(message: BaseMessage, sourceToSendAgainFrom: Int)
        fun showWarningDialog(message: BaseMessage)
        fun messagesUpdated(channel: GroupChannel, messages: List<BaseMessage>)
        fun onMessageSent(message: String)
        fun showDialogBottomList(items: Array<DialogListItem>, onItemClickListener: OnItemClickListener<Int>)
        fun showImageInFullScreen(imageUrl: String)
        fun closeMessages()
        fun openFilePicker(vararg types: String)
        fun openCamera()
        fun openPdf(pdfUrl: String)
        fun showAttachmentDialog(items: ArrayList<ListBottomSheet.ListItem>)
        fun updateOtherPartyTypingStatus(typing: Boolean)
        fun updateOtherPartyName(channel: GroupChannel, user: User)
        fun updateOtherPartyOnlineStatus(online: Boolean, message: String)
        fun openDialer(number: String)
    }

    /**
     * Holds the values sent to updateOtherPartyOnlineStatus. default means offline with no text.
     */
    data class OnlineStatus(val isOnline: Boolean, val message: String) {
        companion object {
            val default = OnlineStatus(false, "")
        }
    }
}

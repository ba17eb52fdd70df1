/*
 * Shows one Sendbird group channel as a message list with an input bar, acting as the view for
 * MessagesPresenter and forwarding every user action and dialog result to it. The presenter is
 * built in onCreate, the recycler view is bound to it as pager in onViewCreated, and only when the
 * presenter calls loadView is the adapter created, given the presenter and attached. The input bar
 * stays invisible until the presenter calls setupOnReady. Camera and file attachments go through a
 * runtime permission check and then a started activity, whose result comes back through
 * onActivityResult to the presenter.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.mitetro.client.tracking.EventTracking.EventContext
import com.mitetro.common.android.track.EventScreenNames
import com.mitetro.common.android.track.MessageCentreEventPlatforms
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.track.messagecentre.MessageCentreTrackerHelper
import com.mitetro.common.android.ui.DialogDismissInteractor
import com.mitetro.common.android.ui.DialogInteraction
import com.mitetro.common.android.ui.imageviewing.ImageViewerActivity
import com.mitetro.common.android.ui.messagecentrebird.AppMessageDataProvider
import com.mitetro.common.android.ui.messagecentrebird.MessageClickBottomSheet
import com.mitetro.common.android.ui.messagecentrebird.base.BaseMessagesFragment
import com.mitetro.common.android.ui.messagecentrebird.messages.custommessage.BaseTemporaryMessage
import com.mitetro.common.android.ui.messagecentrebird.messages.widgets.MessageInputView
import com.mitetro.common.android.ui.widget.ListBottomSheet
import com.mitetro.common.android.utils.IntentUtils
import com.sendbird.android.BaseMessage
import com.sendbird.android.GroupChannel
import com.sendbird.android.MessageListParams
import com.sendbird.android.SendBird
import com.sendbird.android.User
import com.sendbird.uikit.fragments.ItemAnimator
import com.sendbird.uikit.interfaces.OnItemClickListener
import com.sendbird.uikit.log.Logger
import com.sendbird.uikit.model.DialogListItem
import com.sendbird.uikit.utils.DialogUtils
import com.sendbird.uikit.utils.FileUtils
import com.sendbird.uikit.vm.ChannelViewModel
import com.sendbird.uikit.vm.SuperChannelViewModel
import com.sendbird.uikit.vm.ViewModelFactory
import com.sendbird.uikit.widgets.MessageRecyclerView
import com.sendbird.uikit.widgets.PagerRecyclerView
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

/**
 * Request codes tell the results of the file picker and the camera apart in onActivityResult; the
 * two permission codes below do the same for onRequestPermissionsResult.
 */
private const val REQUEST_CODE_GET_FILE = 0

private const val REQUEST_CODE_CAPTURE_IMAGE = 1

private const val CAPTURE_IMAGE_PERMISSIONS_REQUEST_CODE: Int = 2001

private const val PICK_FILE_PERMISSIONS_REQUEST_CODE: Int = 2003

private const val DIALOG_TAG_ATTACHMENT = "TAG_ATTACHMENT"

private const val DIALOG_TAG_MESSAGE_OPTIONS = "MESSAGE_OPTIONS"

abstract class MessagesFragment<T : MessageListAdapter> :
    BaseMessagesFragment<MessagesPresenter.Contract, MessagesPresenter>(), MessagesPresenter.Contract,
    MessageClickBottomSheet.UserMessageClick, DialogInteraction, DialogDismissInteractor,
    ListBottomSheet.BottomSheetListItemClick {

    abstract fun getDataProvider(): AppMessageDataProvider
    abstract fun getMessageCentreTracker(): MessageCentreTrackerHelper<*>

    /**
     * Any screen specific customisations applied to the presenter.
     */
    abstract fun getPresenterCustomisations(): MessageCentrePresenterCustomisations

    /**
     * Built once per fragment and passed to the Sendbird ViewModelFactory so loaded messages
     * include their meta arrays.
     */
    private val myMessageParams: MessageListParams by lazy {
        MessageListParams().apply {
            setIncludeMetaArray(true)
        }
    }

    abstract fun initMessagesAdapter(channel: GroupChannel): T?

    val messagesAdapter: T?
        get() = myAdapter

    // Fields
    protected val ARG_CHANNEL_URL = "ARG_CHANNEL_URL"
    /**
     * Passed to the pager recycler view as its paging threshold.
     */
    protected val RECYCLER_VIEW_THRESHOLD = 5

    /**
     * Set by openCamera before the camera starts and read back when the capture result arrives, or
     * set from the picked file's data.
     */
    private var myMediaUri: Uri? = null
    private var myRecyclerView: PagerRecyclerView? = null
    private var myInputView: MessageInputView? = null
    private var myTxbUserMessage: EditText? = null
    protected val DIALOG_TAG_RESEND = "DIALOG_TAG_RESEND"
    private var myMessageRecyclerView: MessageRecyclerView? = null
    private var myAdapter: T? = null
    /**
     * Kept so a file picker can be reopened with the same types once the storage permission is
     * granted.
     */
    private var myAttachmentMimeTypes: Array<out String>? = null

    /**
     * Scoped to the activity, so the factory runs only when the activity has no MessagesViewModel
     * yet; later fragments in that activity reuse the existing one whatever their channel URL
     * argument.
     */
    private val myViewModel: MessagesViewModel by lazy {
        val factory = object : ViewModelProvider.Factory {
            override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
                return DaggerMessagesComponent.builder()
                    .withChannelUrl(arguments!!.getString(ARG_CHANNEL_URL)!!)
                    .withDataProvider(getDataProvider())
                    .build().getMessagesViewModel() as VM
            }
        }
        ViewModelProvider(requireActivity(), factory)[MessagesViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created here, before onViewCreated, because the recycler view is given the presenter as
        // its pager there.
        myPresenter = MessagesPresenter(
            this@MessagesFragment, myViewModel,
            getMessageCentreTracker(), getPresenterCustomisations(), getAppServicesComponent().messageCentreSyncer
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout must contain this id, since the next line dereferences it with !!.
        myMessageRecyclerView = view.findViewById(com.mitetro.common.android.R.id.messages_recyclerView)
        myRecyclerView = myMessageRecyclerView!!.recyclerView

        myRecyclerView?.apply {
            setHasFixedSize(true)
            setPager(myPresenter)
            setThreshold(RECYCLER_VIEW_THRESHOLD)
            itemAnimator = ItemAnimator()
        }

        myInputView = view.findViewById(com.mitetro.common.android.R.id.messages_inputView)
        // Hidden until the presenter calls setupOnReady.
        myInputView?.visibility = View.INVISIBLE

        setupKeyboardListener()
    }

    fun onBackClicked() {
        myPresenter.onBackClicked()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Turned back on for every result, whether or not the result is OK.
        SendBird.setAutoBackgroundDetection(true)

        if (resultCode != Activity.RESULT_OK) return

        // Any request code other than the file picker is treated as a camera capture, which uses
        // the URI stored by openCamera.
        if (requestCode == REQUEST_CODE_GET_FILE) {
            myMediaUri = data!!.data
            myMediaUri?.run {
                myPresenter.onSendFileMessageSelected(this)
            }
        } else {
            myMediaUri?.run {
                myPresenter.onCameraImageCaptured(this)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // The camera needs every requested permission; the file picker below only checks the
            // first result, the read permission.
            CAPTURE_IMAGE_PERMISSIONS_REQUEST_CODE -> if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                openCamera()
            }
            PICK_FILE_PERMISSIONS_REQUEST_CODE -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Retries the picker with the mime types stored on the first attempt.
                openFilePicker(*myAttachmentMimeTypes!!)
            }
        }
    }

    override fun openDialer(phoneNumber: String) {
        IntentUtils.openDialer(phoneNumber, this@MessagesFragment)
    }

    override fun loadView(channel: GroupChannel) {
        // The presenter is assigned before the adapter is attached, because the adapter's lazy
        // view holder factory reads it.
        myAdapter = initMessagesAdapter(channel)?.apply {
            messagePresenter = myPresenter
        }

        myRecyclerView?.adapter = messagesAdapter

        setupAdapterClickEvents()

        setupUiViewModel(channel)
    }

    override fun messagesUpdated(channel: GroupChannel, messages: List<BaseMessage>) {
        messagesAdapter?.setItems(channel, messages)
    }

    override fun closeMessages() {
        activity?.finish()
    }

    override fun toastError(resId: Int) {
        // Send and resend failures show no toast here; every other error goes to the base class.
        if (resId != com.mitetro.common.android.R.string.sb_text_error_send_message
            && resId != com.mitetro.common.android.R.string.sb_text_error_resend_message
        ) {
            super.toastError(resId)
        }
    }

    override fun setUserMessageText(text: String) {
        myInputView?.binding?.messageInputTxbMessage?.setText(text)
    }

    override fun addTemporaryMessage(message: BaseTemporaryMessage) {
        messagesAdapter?.addTemporaryMessage(message)
    }

    override fun removeTemporaryMessage(message: BaseTemporaryMessage) {
        messagesAdapter?.removeTemporaryMessage(message)
    }

    override fun getInputMessageText(): String {
        return myInputView?.binding?.messageInputTxbMessage?.text?.toString() ?: ""
    }

    override fun onPositiveClick(dialogTag: String, parcelable: Parcelable?) {
        myPresenter.onPositiveClick(dialogTag, parcelable)
    }

    override fun onNegativeClick(dialogTag: String, parcelable: Parcelable?) {
        myPresenter.onNegativeClick(dialogTag, parcelable)
    }

    override fun onDialogDismissed(dialogTag: String, parcelable: Parcelable?) {
        myPresenter.onDialogDismissed(dialogTag, parcelable)
    }

    override fun onListItemClick(index: Int) {
        myPresenter.handleAttachmentOptionSelected(index)
    }

    fun openKeyboardForMessaging() {
        myInputView?.openSoftKeyboard()
    }

    override fun setupOnReady() {
        myInputView?.visibility = View.VISIBLE

        myInputView?.run { setupInputView(this) }
    }

    /**
     * In on ready, this method is invoked with the send button and input text field. It will
     * receive the base functionality but need to be implemented by more specific classes to perform
     * specific actions on the information.
     *
     * @param inputView The view with the send button and message input field.
     */
    open fun setupInputView(inputView: MessageInputView) {
        // Passes the typed text to the presenter and then clears the field.
        inputView.binding.messageInputBtnSend.setOnClickListener {
            myPresenter.sendMessage(inputView.binding.messageInputTxbMessage.text.toString())
            inputView.binding.messageInputTxbMessage.setText("")
        }

        inputView.binding.messageInputBtnAttachment.setOnClickListener {
            myPresenter.handleAttachmentButtonClick()
        }

        inputView.binding.messageInputTxbMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Reports every change, including the clear after sending.
                myPresenter.onInputMessageTextChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        inputView.binding.messageInputTxbMessage.setOnClickListener {
            myPresenter.onInputMessageTextClicked()
        }
    }

    override fun openCamera() {
        // Camera capture needs all three permissions; if any is missing, all three are requested
        // and the result handler calls openCamera again.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Remembered in myMediaUri because the capture result arrives later in
            // onActivityResult.
            myMediaUri = FileUtils.createPictureImageUri(context!!)
            val intent = com.sendbird.uikit.utils.IntentUtils.getCameraIntent(context!!, myMediaUri!!)
            // If no activity can handle the camera intent, nothing is started.
            if (com.sendbird.uikit.utils.IntentUtils.hasIntent(context!!, intent)) {
                startActivityForResult(intent, REQUEST_CODE_CAPTURE_IMAGE)
            }
        } else {
            requestPermissions(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                CAPTURE_IMAGE_PERMISSIONS_REQUEST_CODE
            )
        }
    }

    override fun openFilePicker(vararg mimetypes: String) {
        // Stored before the permission check so onRequestPermissionsResult can reuse them.
        myAttachmentMimeTypes = mimetypes
        // Only the read permission is checked, though both read and write are requested when it is
        // missing.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                PICK_FILE_PERMISSIONS_REQUEST_CODE
            )
        } else {
            val intent = Intent()
                .setAction(Intent.ACTION_GET_CONTENT)
                .setType("*/*")
            intent.putExtra(Intent.EXTRA_MIME_TYPES, myAttachmentMimeTypes)
            startActivityForResult(intent, REQUEST_CODE_GET_FILE)
        }
    }

    override fun getScreenViewName(): String {
        // The base value is discarded; the messages screen name is always returned.
        super.getScreenViewName()
        return EventScreenNames.MESSAGES.toString()
    }

    override fun getScreenContexts(): Array<EventContext?> {
        return arrayOf<EventContext?>(
            PlatformFeatureContext()
                .addValue(PlatformFeatureContext.PLATFORM_LEVEL_ONE, MessageCentreEventPlatforms.MESSAGE_CENTER.toString())
        )
    }

    private fun setupUiViewModel(channel: GroupChannel) {
        // Keyed by channel URL in the activity's store, so going back to a channel reuses its view
        // model; super channels get the SuperChannelViewModel subclass.
        val channelViewModel: ChannelViewModel =
            if (channel.isSuper) {
                ViewModelProvider(requireActivity(), ViewModelFactory(channel, myMessageParams))[channel.url, SuperChannelViewModel::class.java]
            } else {
                ViewModelProvider(requireActivity(), ViewModelFactory(channel, myMessageParams))[channel.url, ChannelViewModel::class.java]
            }
        myPresenter.setUiViewModel(channelViewModel)
    }

    override fun resendMessage(message: BaseMessage, position: Int) {
        myPresenter.onResendMessageBtnClick(message, position)
    }

    override fun deleteMessage(message: BaseMessage, position: Int) {
        myPresenter.onDeleteMessageBtnClick(message, position)
    }

    override fun cancelDialog(message: BaseMessage, position: Int) {
        // Only the position is passed; the message is ignored.
        myPresenter.onCancelMessageDialogBtnClick(position)
    }

    override fun showImageInFullScreen(url: String) {
        requireActivity().startActivity(
            ImageViewerActivity.getStartActivityIntent(
                requireContext(),
                arrayOf(url), true
            )
        )
    }

    override fun openPdf(url: String) {
        IntentUtils.openExternalPDF(requireContext(), url)
    }

    // Internal User inputs.

    private fun setupAdapterClickEvents() {
        // Item clicks, long clicks and link clicks are all routed to the presenter, which decides
        // what each message kind does.
        messagesAdapter!!.setOnItemClickListener { _, _, message ->
            myPresenter.handleItemClickEvent(message)
        }

        messagesAdapter!!.setOnItemLongClickListener { _, _, message ->
            myPresenter.handleItemLongClick(message)
        }

        messagesAdapter!!.registerAdapterDataObserver(object :
            RecyclerView.AdapterDataObserver() {
                // Scrolls to position 0 whenever items are inserted starting at position 0, for
                // example when a new list puts added messages at its front.
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    if (positionStart == 0) {
                        myRecyclerView!!.scrollToPosition(0)
                    }
                }
            })

        messagesAdapter!!.onItemLinkClicked = { url ->
            myPresenter.onItemLinkClicked(url)
        }
    }

    private fun setupKeyboardListener() {
        // Passing this fragment as lifecycle owner ties the listener to the fragment's lifecycle.
        KeyboardVisibilityEvent.setEventListener(requireActivity(), this, object :
            KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                // Clears the focus of the message input once the keyboard is closed.
                if (!isOpen) {
                    myInputView?.binding?.messageInputTxbMessage?.clearFocus()
                }
            }
        })
    }

    override fun showDialogBottomList(
        actions: Array<DialogListItem>,
        listener: OnItemClickListener<Int>
    ) {
        DialogUtils.buildItemsBottom(actions, listener).showSingle(parentFragmentManager)
    }

    override fun copyTextToClipboard(text: String) {
        // If the clipboard service is unavailable, the error toast is shown instead of the success
        // toast.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip = ClipData.newPlainText("COPY_TEXT", text)
        clipboard?.let {
            it.setPrimaryClip(clip)
            toastSuccess(com.sendbird.uikit.R.string.sb_text_toast_success_copy)
        } ?: toastError(com.sendbird.uikit.R.string.sb_text_error_copy_message)
    }

    /**
     * Only the delete button reaches the presenter; cancel just logs.
     */
    override fun showWarningDialog(message: BaseMessage) {
        DialogUtils.buildWarning(getString(com.sendbird.uikit.R.string.sb_text_dialog_delete_message), resources.getDimension(com.mitetro.common.android.R.dimen.sb_dialog_width_280).toInt(),
            getString(com.sendbird.uikit.R.string.sb_text_button_cancel), { Logger.dev("cancel") },
            getString(com.sendbird.uikit.R.string.sb_text_button_delete), {
                Logger.dev("delete")
                myPresenter.deleteMessage(message)
            }
            ).showSingle(parentFragmentManager)
    }

    override fun showAttachmentDialog(items: ArrayList<ListBottomSheet.ListItem>) {
        // Shown through the child fragment manager under DIALOG_TAG_ATTACHMENT; a chosen item
        // comes back through onListItemClick as its index.
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        ListBottomSheet.newInstance(null, items, ListBottomSheet.TextAlignment.CENTER).show(transaction, DIALOG_TAG_ATTACHMENT)
    }

    /**
     * The contract callbacks from here to updateOtherPartyTypingStatus do nothing in this class,
     * so subclasses can override them to show sender name, online status or typing state.
     */
    override fun onMessageSent(message: String) {
        // Do nothing
    }

    override fun updateOtherPartyName(channel: GroupChannel, sender: User) {
        // Do nothing
    }

    override fun updateOtherPartyOnlineStatus(
        isCurrentChannelOpen: Boolean,
        readStatus: String
    ) {
        // Do nothing
    }

    override fun updateOtherPartyTypingStatus(isTyping: Boolean) {
        // Do nothing
    }

    /**
     * Same effect as setUserMessageText, but open so subclasses can change it.
     */
    open fun inputText(text: String) {
        myInputView?.binding?.messageInputTxbMessage?.setText(text)
    }

    /**
     * Tagged DIALOG_TAG_RESEND; its choices return through resendMessage, deleteMessage and
     * cancelDialog with the same message and position.
     */
    override fun showFailedDialogBottomSheet(message: BaseMessage, position: Int) {
        MessageClickBottomSheet.newInstance(message, position).show(
            childFragmentManager,
            DIALOG_TAG_RESEND
        )
    }
}

/*
 * Extends the shared messages presenter with Tradie rules. It reads the job id from the view
 * model's configuration, shows the mobile call-to-action only while the view model's closeToolbar
 * is false, and allows invoice requests while a contact is claimed. Message typing delegates to
 * getTradieMessageType.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.messages

import com.mitetro.common.android.ui.messagecentrebird.messages.MessageCentrePresenterCustomisations
import com.sendbird.android.BaseMessage

class TradieMessagesPresenter(
    configuration: MessageConfiguration?,
    callback: MessagesPresenter.ICallback,
    view: MessagesPresenter.IMessagesView,
    private val viewModel: TradieMessagesViewModel,
    customisations: MessageCentrePresenterCustomisations
) : MessagesPresenter(configuration, callback, view, viewModel, customisations) {

    override fun onChannelUnsuspendedEvent(
        channelUnsuspended: OutgoingEvent<TradieMessagesActivity>,
        typingChannelUrl: String,
        messageType: MessageType?
    ) {
        // Acts only on events for the currently open channel whose message type is valid and is
        // not a typing status; events for other channels, or with a null channel, are ignored.
        if (channel != null &&
            StringUtils.equals(typingChannelUrl, channel?.url) &&
            messageType != MessageType.TYPING_STATUS_ACTIVITY &&
            MessageType.isValidType(messageType)
        ) {
            // Logged at error level with the configuration's job id, which prints as null when it
            // is unset.
            LogUtils.e(
                TAG,
                "Unsuspending access to ${viewModel.configuration.value?.jobId} with message type: $messageType"
            )
            channel?.apply { onChannelUnsuspendedEvent(this)(viewOut) }
        }
    }

    override fun getMessageTypeForItemViewType(message: BaseMessage): MessageType? =
        getTradieMessageType(message)

    override fun allowRequestInvoiceWhileInStateContactClaimed(): Boolean = true

    override fun showCTAMobile(): Boolean = !viewModel.closeToolbar

    override fun getJobAssignmentId(): String? = configuration.value?.jobId

    companion object {
        private val TAG = TradieMessagesPresenter::class.java.simpleName
    }
}

private const val CATEGORY_ICON_NAME = "ic_cat_%s"
private const val DIALOG_TAG_CANCEL_INVOICE = "DIALOG_TAG_CANCEL_INVOICE"
private const val DIALOG_TAG_CONFIRM_RECEIPT = "DIALOG_TAG_CONFIRM_RECEIPT"

/*
 * Extends the Sendbird UI kit message list adapter so temporary messages can be placed before and
 * after the stored messages, and so custom message kinds get their own view types. Each add or
 * remove of a temporary message rebuilds the shown list from the last setItems list plus both
 * temporary lists. View holders come from MessageViewHolderFactory first, and messagePresenter
 * must be assigned before the first one is created.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages

import android.view.ViewGroup
import com.mitetro.common.android.ui.messagecentrebird.getMetaCustomType
import com.mitetro.common.android.ui.messagecentrebird.messages.custommessage.BaseTemporaryMessage
import com.mitetro.common.android.ui.messagecentrebird.messages.custommessage.OnboardingMessage
import com.mitetro.common.android.ui.messagecentrebird.messages.custommessage.QuickRepliesMessage
import com.mitetro.common.android.ui.messagecentrebird.messages.custommessage.TypingIndicatorMessage
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.BaseMessageCentreViewHolder
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.MessageViewHolderFactory
import com.sendbird.android.BaseMessage
import com.sendbird.android.GroupChannel
import com.sendbird.android.UserMessage
import com.sendbird.uikit.activities.viewholder.MessageViewHolder

/**
 * A custom MessageListAdapter to create custom types of messages.
 */
open class MessageListAdapter(protected val groupChannel: GroupChannel) :
  com.sendbird.uikit.activities.adapter.MessageListAdapter(groupChannel) {

  /**
   * Last list given to setItems, without temporary messages; every rebuild starts from it.
   */
  private var myMessagesListCopy: List<BaseMessage> = listOf()

  /**
   * Read once by the lazy factory below, so it must be set before the first onCreateViewHolder or
   * access throws.
   */
  lateinit var messagePresenter: MessagesPresenter

  val myMessageViewHolderFactory: MessageViewHolderFactory by lazy {
    MessageViewHolderFactory(messagePresenter)
  }

  /**
   * Kept sorted by createdAt ascending, as is the list below.
   */
  private val myTemporaryMessagesFirst: MutableList<BaseTemporaryMessage> by lazy {
    mutableListOf<BaseTemporaryMessage>()
  }
  private val myTemporaryMessagesLast: MutableList<BaseTemporaryMessage> by lazy {
    mutableListOf<BaseTemporaryMessage>()
  }

  /**
   * Copied into each holder when it is created, so holders made before a reassignment keep the
   * earlier callback.
   */
  var onItemLinkClicked: (url: String) -> Unit = {}

  /**
   * Duplicates, found with contains and so by equals, are ignored; any other position stores
   * nothing but still resubmits the list.
   */
  fun addTemporaryMessage(message: BaseTemporaryMessage) {
    when (message.position) {
      TemporaryMessagePosition.FIRST -> {
        if (myTemporaryMessagesFirst.contains(message)) return
        myTemporaryMessagesFirst.add(message)
        if (myTemporaryMessagesFirst.size > 1) {
          // A stable sort, so equal createdAt values keep their insertion order.
          myTemporaryMessagesFirst.sortWith(compareBy { it.createdAt })
        }
      }
      TemporaryMessagePosition.LAST -> {
        if (myTemporaryMessagesLast.contains(message)) return
        myTemporaryMessagesLast.add(message)
        if (myTemporaryMessagesLast.size > 1) {
          myTemporaryMessagesLast.sortWith(compareBy { it.createdAt })
        }
      }
      else -> {}
    }
    // Rebuilding from the stored copy, not the shown items, keeps each temporary message in the
    // list only once.
    super.setItems(groupChannel, addTemporaryMessages(myMessagesListCopy))
  }

  fun removeTemporaryMessage(message: BaseTemporaryMessage) {
    when (message.position) {
      TemporaryMessagePosition.FIRST -> {
        if (!myTemporaryMessagesFirst.contains(message)) return
        myTemporaryMessagesFirst.remove(message)
      }
      TemporaryMessagePosition.LAST -> {
        if (!myTemporaryMessagesLast.contains(message)) return
        myTemporaryMessagesLast.remove(message)
      }
      else -> {}
    }
    super.setItems(groupChannel, addTemporaryMessages(myMessagesListCopy))
  }

  /**
   * Custom kinds return MessageType.value (1000 to 1007); DEFAULT leaves the choice to the parent
   * adapter.
   */
  override fun getItemViewType(position: Int): Int {
    val customType = getCustomType(position)
    return if (customType == MessageType.DEFAULT) {
      super.getItemViewType(position)
    } else {
      customType.value
    }
  }

  /**
   * A UserMessage is classified by its meta custom type; an absent or unknown value gives DEFAULT,
   * while the string "3" gives INVOICE_REQUEST and view type 1004.
   */
  open fun getCustomType(position: Int): MessageType {
    val baseMessage = getItem(position)
    return when {
      baseMessage is OnboardingMessage -> MessageType.ONBOARDING
      baseMessage is QuickRepliesMessage -> MessageType.QUICK_REPLIES
      baseMessage is TypingIndicatorMessage -> MessageType.TYPING_INDICATOR
      baseMessage is UserMessage ->
        baseMessage.getMetaCustomType()?.let { MessageType.from(it) } ?: MessageType.DEFAULT
      else -> MessageType.DEFAULT
    }
  }

  /** Use this when getting new messages */
  override fun setItems(channel: GroupChannel, messageList: List<BaseMessage>) {
    myMessagesListCopy = messageList
    super.setItems(channel, addTemporaryMessages(messageList))
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): MessageViewHolder {
    // A null from the factory falls back to the parent adapter's holder.
    return myMessageViewHolderFactory.createViewHolder(parent, viewType, groupChannel)
    ?.apply {
      if (this is BaseMessageCentreViewHolder) {
        onLinkClicked = onItemLinkClicked
      }
    } ?: super.onCreateViewHolder(parent, viewType)
  }

  /**
   * Returns a new list: stored [a, b], first [f] and last [l] give [f, a, b, l].
   */
  private fun addTemporaryMessages(list: List<BaseMessage>): List<BaseMessage> {
    return list.toMutableList()
      .apply {
        addAll(0, myTemporaryMessagesFirst)
        addAll(myTemporaryMessagesLast)
      }
  }

  /**
   * value is the view type and id the meta custom type string; they don't follow the same order,
   * so ACTIVITY is 1003 but "7".
   */
  @Suppress("MagicNumber")
  enum class MessageType(val value: Int, val id: String) {
    ONBOARDING(1000, "1000"),
    QUICK_REPLIES(1001, "1001"),
    TYPING_INDICATOR(1002, "1002"),
    INVOICE_REQUEST(1004, "3"),
    RECEIPT_REQUEST(1005, "4"),
    ACTIVITY(1003, "7"),
    OLD_ONBOARDING(1006, "2"),
    DOE_INVOICE(1007, "8"),
    DEFAULT(0, "1");

    companion object {
      fun from(value: Int): MessageType {
        values().forEach {
          if (it.value == value) {
            return it
          }
        }

        // Any unmatched number, 0 included, lands here.
        return DEFAULT
      }

      fun from(value: String?): MessageType {
        // Null or empty, an unknown id and DEFAULT's own "1" all return DEFAULT.
        if (value.isNullOrEmpty()) {
          return DEFAULT
        }

        values().forEach {
          if (it.id == value) {
            return it
          }
        }

        return DEFAULT
      }
    }
  }
}

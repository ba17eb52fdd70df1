/*
 * The tradie's version of the shared conversation list. It supplies the presenter and the adapter
 * that the base ConversationsFragment asks for, and sends the adapter's channel-name lookups and
 * row clicks through the presenter. The view model and presenter are made lazily on first use, and
 * the presenter also gets the message centre syncer. openMessages starts the thread activity for a
 * channel URL.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.channels

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mitetro.common.android.ui.messagecentrebird.channels.ConversationsAdapter
import com.mitetro.common.android.ui.messagecentrebird.channels.ConversationsFragment
import com.mitetro.tradie.android.ui.messagecentrebird.messages.TradieMessagesActivity

/**
 * The tradie's conversation list (Messages tab, new message centre): the chat channels, support
 * first, each row named from the ui-config of its channel. A row opens its thread.
 */
class TradieConversationsFragment : ConversationsFragment(), TradieConversationsPresenter.Contract {

    /**
     * Made lazily, so the provider is first asked when the presenter is built; its factory runs
     * only if no view model is stored yet.
     */
    private val myViewModel: TradieConversationsViewModel by lazy {
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DaggerTradieConversationsComponent.create().tradieConversationsViewModel as T
        }
        ViewModelProvider(this, factory)[TradieConversationsViewModel::class.java]
    }

    private val myPresenter: TradieConversationsPresenter by lazy {
        TradieConversationsPresenter(this, myViewModel, getAppServicesComponent().messageCentreSyncer)
    }

    override fun getPresenter(): TradieConversationsPresenter = myPresenter

    /**
     * Both callbacks read myPresenter, so the presenter is made on the first name lookup or row
     * click, if not made earlier.
     */
    override fun initAdapter(): ConversationsAdapter = TradieConversationsAdapter().apply {
        onGetChannelName = { channel -> myPresenter.getChannelName(channel) }
        setOnItemClickListener { _, _, channel -> myPresenter.onOpenMessages(channel) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChannelListAdapter(adapter)
    }

    override fun openMessages(channelUrl: String) {
        startActivity(TradieMessagesActivity.getStartActivityIntent(requireContext(), channelUrl))
    }

    /**
     * The cast works only while the base's adapter is the one initAdapter returned; any other
     * adapter throws ClassCastException.
     */
    override fun setChannelName(channelName: ChannelName) {
        (adapter as TradieConversationsAdapter).channelNameObservable.value = channelName
    }

    companion object {
        fun newInstance(context: Context) = TradieConversationsFragment()
    }
}

/*
 * Supplies per-channel display names for the tradie conversation list and records analytics when a
 * consumer thread is opened. getChannelName sends the channel's member user IDs and URL to the
 * view model's UI config request. The observer registered at construction receives the result.
 * When the result carries conversation header content, the observer hands that content to the
 * contract as a ChannelName keyed by the response payload. The observer is bound to the contract's
 * lifecycle, so the contract must be ready to serve as the lifecycle owner when the presenter is
 * built.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.channels

import androidx.lifecycle.Lifecycle
import com.mitetro.common.android.EventTracking.filterNotNullEventContexts
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.track.MessageCentreEventActions
import com.mitetro.common.android.track.MessageCentreEventCategories
import com.mitetro.common.android.track.MessageCentreEventPlatforms
import com.mitetro.common.android.track.context.JobContext
import com.mitetro.common.android.track.context.MessagesContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.messagecentrebird.SupportChannelFetcher
import com.mitetro.common.android.ui.messagecentrebird.channels.ConversationsPresenter
import com.mitetro.tradie.android.pojo.UIConfig
import com.mitetro.tradie.android.pojo.UIConfigMC
import com.sendbird.android.GroupChannel

class TradieConversationsPresenter(
    contract: Contract,
    val viewModel: TradieConversationsViewModel,
    mySupportChannelFetcher: SupportChannelFetcher,
) : ConversationsPresenter(contract,viewModel, mySupportChannelFetcher) {

    init {
        registerObservables()
    }

    fun getChannelName(channel:GroupChannel){

        loadUIConfig(channel)

    }


    /**
     * Null job or message contexts are dropped before tracking; the platform context fills slot 1
     * with the message centre value and slot 2 with the view messages value.
     */
    override fun trackOpenContactThread(consumerContext: JobContext?, messagesContext: MessagesContext?) {
        trackItem(
            MessageCentreEventCategories.MESSAGES,
            MessageCentreEventActions.VIEW_MESSAGES,
            "Press Consumer Thread",
            *filterNotNullEventContexts(
                consumerContext,
                messagesContext,
                PlatformFeatureContext().addValue(
                    1,
                    MessageCentreEventPlatforms.MESSAGE_CENTER.toString()
                ).addValue(2, MessageCentreEventPlatforms.VIEW_MESSAGES.toString()),
                optimizelyTextContext,

            ))

    }

    private fun registerObservables() {
        registerUIConfigObservable()
    }

    private fun registerUIConfigObservable() {
        viewModel.mcUIConfigApiLiveData.observe(getContract())
            .subscribe(object :
                ApiProgressObserver<ModelBase<UIConfig>, String>() {
                // A missing messageCentre, conversationHeader or content at any level skips the
                // update, so that channel's row gets no name from this response.
                override fun onCallComplete(responseData: ModelBase<UIConfig>) {


                    // The payload carries the URL of the channel the config was requested for
                    responseData.data.messageCentre?.conversationHeader?.content?.run {
                        (getContract() as Contract).setChannelName(ChannelName(getPayload(),this ))
                    }


                }

                // A failed call forwards nothing to the contract.
                override fun onCallFailed(throwable: Throwable) {

                }

            })
    }

    private fun loadUIConfig(channel:GroupChannel){
        // Only the user IDs of the channel's members are sent, together with the channel URL.
        val members = channel.members

        val users = members.map {
            it.userId

        }


        viewModel.getMcUiConfig(users, channel.url)



    }

    interface Contract:ConversationsPresenter.Contract {
        override fun getLifecycle(): Lifecycle

        fun setChannelName(channelName: ChannelName)
    }
}

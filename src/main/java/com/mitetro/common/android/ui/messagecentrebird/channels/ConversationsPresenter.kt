/*
 * Tracks message-thread openings and forwards support-channel updates to its view contract. At
 * construction it starts observing the fetcher's support channel, with the contract acting as the
 * lifecycle owner, and passes each non-null channel to setSupportChannel. When a channel is
 * opened, onOpenMessages records tracking events and then asks the contract to open the channel by
 * URL. Support threads are tracked straight away; other threads first load the channel metadata
 * asynchronously, so that tracking can complete after navigation has already started.
 */
package com.mitetro.common.android.ui.messagecentrebird.channels

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.mitetro.client.tracking.EventTracking.CustomMapContext
import com.mitetro.common.android.track.MessageCentreEventActions
import com.mitetro.common.android.track.MessageCentreEventCategories
import com.mitetro.common.android.track.MessageCentreEventPlatforms
import com.mitetro.common.android.track.context.JobContext
import com.mitetro.common.android.track.context.MessagesContext
import com.mitetro.common.android.track.context.OptimizelyTextContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.messagecentrebird.getConsumerId
import com.mitetro.common.android.ui.messagecentrebird.isSupportChannel
import com.mitetro.common.android.ui.messagecentrebird.SupportChannelFetcher
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.common.android.utils.StringUtils
import com.sendbird.android.GroupChannel

open class ConversationsPresenter(
    contract: ConversationsPresenter.Contract,
    private val viewModel: ConversationsViewModel,
    private val mySupportChannelFetcher: SupportChannelFetcher
) : HipPresenter<ConversationsPresenter.Contract>(contract, viewModel) {

    interface Contract : PresenterContract {
        override fun getLifecycle(): Lifecycle
        fun openMessages(channelUrl: String)
        fun setSupportChannel(channel: GroupChannel)
    }

    /**
     * Must be set before a support thread is opened, because trackOpenSupportThread dereferences
     * it with !! and throws NullPointerException when it is null.
     */
    var optimizelyTextContext: OptimizelyTextContext? = null

    /**
     * Runs during construction, so observation starts as soon as the presenter exists.
     */
    init {
        registerObservables()
    }

    /**
     * An empty hook for subclasses; it receives null contexts when the metadata could not be read.
     */
    protected open fun trackOpenContactThread(
        jobContext: JobContext?,
        contactContext: MessagesContext?
    ) {
    }

    protected open fun trackOpenSupportThread() {
        trackItem(
            MessageCentreEventCategories.MESSAGES,
            MessageCentreEventActions.VIEW_MESSAGES,
            "Press Support Thread",
            PlatformFeatureContext()
                .addValue(PlatformFeatureContext.PLATFORM_LEVEL_ONE, MessageCentreEventPlatforms.MESSAGE_CENTER.toString())
                .addValue(PlatformFeatureContext.PLATFORM_LEVEL_TWO, MessageCentreEventPlatforms.VIEW_MESSAGES.toString()),
            optimizelyTextContext!!
        )
    }

    private fun handleTrackingOfOpenMessages(channel: GroupChannel) {
        if (channel.isSupportChannel()) {
            trackOpenSupportThread()
        } else {
            channel.getAllMetaData { metaData, e ->
                var jobContext: JobContext? = null
                // On a metadata error both contexts stay null, but the hook is still called so the
                // opening is counted.
                val messagesContext = if (e == null) {
                    val assignmentIds = metaData["assignment_ids"] as String?
                    val assignments = StringUtils.convertDelimitedStringToList(assignmentIds, ',', '/')
                    // Only the first parsed assignment is used; with an empty or missing value,
                    // jobContext stays null.
                    if (assignments.isNotEmpty()) {
                        jobContext = JobContext(null, assignments.first())
                    }
                    val consumerId = channel.getConsumerId(metaData)
                    // The channel URL is parsed as an Int, so a non-numeric URL throws
                    // NumberFormatException here.
                    MessagesContext(0, consumerId, channel.getUrl().toInt())
                } else {
                    null
                }

                trackOpenContactThread(jobContext, messagesContext)
            }
        }
    }

    open fun onOpenMessages(channel: GroupChannel) {

        // Tracking is started before navigation; for contact threads it finishes later in the
        // metadata callback.
        handleTrackingOfOpenMessages(channel)
        val customMapContext = CustomMapContext()
        customMapContext.eventMap["hasNewMC"] = true
        trackAttributionEvent("view message thread", customMapContext)
        // Navigation is delegated to the contract, which works from the channel URL alone.
        contract.openMessages(channel.url)
    }

    private fun registerObservables() {
        mySupportChannelFetcher.supportChannelLiveData
            .observe(contract, Observer {
                // Null emissions are ignored, so the contract only ever receives an actual support
                // channel.
                it?.run {
                    contract.setSupportChannel(this)
                }
            })
    }

}

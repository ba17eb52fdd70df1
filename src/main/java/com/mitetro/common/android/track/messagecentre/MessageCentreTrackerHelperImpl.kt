package com.mitetro.common.android.track.messagecentre

import com.mitetro.client.tracking.EventTracking.EventContext
import com.mitetro.common.android.track.EventAction
import com.mitetro.common.android.track.EventCategory
import com.mitetro.common.android.track.MessageCentreEventCategories
import com.mitetro.common.android.track.MessageCentreEventPlatforms
import com.mitetro.common.android.track.Trackable
import com.mitetro.common.android.track.context.PlatformFeatureContext

/**
 * Tracks the message centre's events through the given Trackable, adding the contexts of the
 * generator:
 * - extra (or value) is the platform feature within the message centre, e.g. "Conversation";
 * - shouldExclude leaves out the job and messages contexts of the thread;
 * - isOptimizelyUpdateNeeded adds the Optimizely text context;
 * - shouldLogCurrentUserWithAllEvents adds the account context of the user.
 * Events with no category are Messages events.
 */
class MessageCentreTrackerHelperImpl<T : MessageCentreContextGenerator>(
    private val myTrackable: Trackable,
    override val messageCentreContextGenerator: T
) : MessageCentreTrackerHelper<T>,
    Trackable by myTrackable,
    MessageCentreContextGenerator by messageCentreContextGenerator {

    override fun trackItem(
        category: EventCategory,
        action: EventAction,
        label: String,
        extra: String?,
        shouldExclude: Boolean,
        isOptimizelyUpdateNeeded: Boolean,
        shouldLogCurrentUserWithAllEvents: Boolean,
        vararg contexts: EventContext
    ) {
        val generator = messageCentreContextGenerator
        val allContexts = ArrayList<EventContext?>(contexts.asList())
        if (extra != null) {
            allContexts.add(PlatformFeatureContext()
                .addValues(MessageCentreEventPlatforms.MESSAGE_CENTER.toString(), extra))
        }
        if (!shouldExclude) {
            allContexts.add(generator.jobContext)
            allContexts.add(generator.messagesContext)
        }
        if (isOptimizelyUpdateNeeded) {
            allContexts.add(generator.optimizelyTextContext)
        }
        if (shouldLogCurrentUserWithAllEvents) {
            allContexts.add(generator.accountContext)
        }
        myTrackable.trackItem(category, action, label, *allContexts.filterNotNull().toTypedArray())
    }

    override fun trackItem(
        action: EventAction,
        label: String,
        value: String?,
        shouldExclude: Boolean,
        isOptimizelyUpdateNeeded: Boolean,
        shouldLogCurrentUserWithAllEvents: Boolean,
        vararg contexts: EventContext
    ) {
        trackItem(MessageCentreEventCategories.MESSAGES, action, label, value, shouldExclude,
            isOptimizelyUpdateNeeded, shouldLogCurrentUserWithAllEvents, *contexts)
    }
}

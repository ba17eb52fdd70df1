/*
 * Tracking contract for message centre screens that is both a Trackable and a context generator,
 * and exposes a generator typed as T. Implementers supply the two full trackItem overloads, while
 * the shortest one is implemented here and forwards to the action-only overload.
 */
package com.mitetro.common.android.track.messagecentre

import com.mitetro.client.tracking.EventTracking.EventContext
import com.mitetro.common.android.track.EventAction
import com.mitetro.common.android.track.EventCategory
import com.mitetro.common.android.track.Trackable

interface MessageCentreTrackerHelper<T : MessageCentreContextGenerator>
  : Trackable, MessageCentreContextGenerator {
  val messageCentreContextGenerator: T

  fun trackItem(
      category: EventCategory,
      action: EventAction,
      label: String,
      extra: String? = null,
      shouldExclude: Boolean = true,
      isOptimizelyUpdateNeeded: Boolean = false,
      shouldLogCurrentUserWithAllEvents: Boolean = false,
      vararg contexts: EventContext
  )

  fun trackItem(
      action: EventAction,
      label: String,
      value: String? = null,
      shouldExclude: Boolean = true,
      isOptimizelyUpdateNeeded: Boolean = false,
      shouldLogCurrentUserWithAllEvents: Boolean = false,
      vararg contexts: EventContext
  )

  fun trackItem(
      eventAction: EventAction,
      label: String,
      value: String? = null,
      vararg contexts: EventContext
  ) {
    // The named flag arguments pin all three options to the same values as that overload's
    // defaults, and the spread passes the caller's contexts through unchanged.
    trackItem(
        eventAction,
        label,
        value,
        shouldExclude = true,
        isOptimizelyUpdateNeeded = false,
        shouldLogCurrentUserWithAllEvents = false,
        *contexts
    )
  }
}

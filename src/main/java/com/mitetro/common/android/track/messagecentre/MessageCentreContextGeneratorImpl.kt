/*
 * Supplies the generator's state: the three mutable contexts stay null until an update method sets
 * them, while the Optimizely text context is built from the Android context and the permission
 * namer.
 */
package com.mitetro.common.android.track.messagecentre

import android.content.Context
import com.mitetro.common.android.permissions.PermissionNamer
import com.mitetro.common.android.track.MessageCentreOptimizelyContext
import com.mitetro.common.android.track.context.AccountContext
import com.mitetro.common.android.track.context.JobContext
import com.mitetro.common.android.track.context.MessagesContext

open class MessageCentreContextGeneratorImpl(
    context: Context,
    messageCentrePermission: PermissionNamer
) : MessageCentreContextGenerator {
  override var jobContext: JobContext? = null
  override var messagesContext: MessagesContext? = null
  override var accountContext: AccountContext? = null

  /**
   * Evaluated once, when the object is constructed.
   */
  override val optimizelyTextContext = MessageCentreOptimizelyContext
      .getContext(context, messageCentrePermission)
}
